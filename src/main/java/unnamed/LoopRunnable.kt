package unnamed

import android.os.SystemClock
import com.ralvaria.kolb_general.sequencer.SequencerActivity

/**
 * The sequencer's play loop, on its loop thread: each step plays the sounds of the rows active
 * there, asks the screen to follow it, and comes back one step duration after the last.
 */
class LoopRunnable(private val activity: SequencerActivity, private val stepDuration: Long, clock: ClockConfig) : Runnable {
    /** The loop thread's handler it was started on (a restart makes a new one). */
    private val handler = activity.loopHandler
    private var next = SystemClock.uptimeMillis()

    override fun run() {
        val playable = activity.stepCount - 2
        if (playable > 0) {
            val step = (activity.lastStep + 1) % playable
            for (track in activity.getEnabledInstruments()) {
                if (track.steps.getOrElse(step) { false }) SequencerPlayer.instance.play(track, activity.volume)
            }
            activity.lastStep = step
            activity.mainHandler.post { activity.scrollToStep(stepDuration, step, false) }
        }
        next += stepDuration
        handler?.postAtTime(this, next)
    }
}
