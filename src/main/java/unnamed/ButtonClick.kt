/*
 * One listener class serves all of the sequencer's transport buttons, choosing its branch by the
 * kind fixed at construction; each branch changes the activity's state and views directly.
 */
package unnamed

import android.os.SystemClock
import android.view.View
import android.widget.TextView
import android.widget.Toast
import br.com.dalvelio.tabla.R
import com.ralvaria.kolb_general.sequencer.SequencerActivity

/**
 * The sequencer's buttons, by kind: 0/1 tempo down/up, 2 save, 3 play/pause, 4 stop, 5/6 scroll
 * to the first/last step, 7 auto-scroll on/off. playState: 2 playing, 3 paused.
 */
class ButtonClick(private val activity: SequencerActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0, 1 -> {
                // Each tap moves the tempo by one BPM, held to 40..240, so an up tap at 240 leaves
                // it at 240.
                activity.tempo = (activity.tempo + if (kind == 0) -1 else 1).coerceIn(40, 240)
                activity.findViewById<TextView>(R.id.sequencer_tempo).text = activity.tempo.toString()
                // While playing, the loop thread is rebuilt so that the new tempo's step duration
                // takes effect.
                if (activity.playState == 2) activity.restartLoopThread()
            }
            2 -> {
                SequencerStore.save(activity)
                Toast.makeText(activity, R.string.sequencer_saved, Toast.LENGTH_SHORT).show()
            }
            3 -> {
                if (activity.playState == 2) {
                    activity.playState = 3
                    // Adds the time played since startUptime to the paused total.
                    activity.pausedOffset += SystemClock.uptimeMillis() - activity.startUptime
                    // Pending loop steps are dropped before the thread quits, and the main-thread
                    // tick is removed, so nothing plays or scrolls after the pause.
                    activity.loopHandler?.removeCallbacksAndMessages(null)
                    activity.loopThread?.quitSafely()
                    activity.loopThread = null
                    activity.loopHandler = null
                    activity.tickRunnable?.let { activity.mainHandler.removeCallbacks(it) }
                } else activity.startPlayback()
                activity.updatePlayIcon()
            }
            4 -> activity.stopPlayback()
            5 -> activity.scrollToStep(300L, 0, true)
            // This is the last playable step: LoopRunnable cycles over stepCount - 2 steps,
            // indices 0 to stepCount - 3.
            6 -> activity.scrollToStep(300L, activity.stepCount - 3, true)
            7 -> {
                activity.autoScroll = !activity.autoScroll
                view.isSelected = activity.autoScroll
            }
        }
    }
}
