package unnamed

import com.ralvaria.kolb_general.sequencer.SequencerActivity

/** Once laid out: the header, top bar and centred view placed for the vertical scroll's offset. */
class ScrollSync(private val activity: SequencerActivity, private val kind: Int) : Runnable {
    override fun run() = activity.applyVerticalOffset(activity.verticalScroll.scrollY)
}
