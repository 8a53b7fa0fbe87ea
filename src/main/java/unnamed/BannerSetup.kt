package unnamed

import android.view.View
import com.ralvaria.kolb_general.sequencer.SequencerActivity

/** Runs once the banner's container is laid out (kind 1: the sequencer's bottom banner). */
class BannerSetup(private val kind: Int, private val container: View, private val activity: SequencerActivity) : Runnable {
    override fun run() = SequencerActivity.loadBanner(container, activity)
}
