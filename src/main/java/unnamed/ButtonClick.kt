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
        val a = activity
        when (kind) {
            0, 1 -> {
                a.tempo = (a.tempo + if (kind == 0) -1 else 1).coerceIn(40, 240)
                a.findViewById<TextView>(R.id.sequencer_tempo).text = a.tempo.toString()
                if (a.playState == 2) a.restartLoopThread()
            }
            2 -> {
                SequencerStore.save(a)
                Toast.makeText(a, R.string.sequencer_saved, Toast.LENGTH_SHORT).show()
            }
            3 -> {
                if (a.playState == 2) {
                    a.playState = 3
                    a.pausedOffset += SystemClock.uptimeMillis() - a.startUptime
                    a.loopHandler?.removeCallbacksAndMessages(null)
                    a.loopThread?.quitSafely()
                    a.loopThread = null
                    a.loopHandler = null
                    a.tickRunnable?.let { a.mainHandler.removeCallbacks(it) }
                } else a.startPlayback()
                a.updatePlayIcon()
            }
            4 -> a.stopPlayback()
            5 -> a.scrollToStep(300L, 0, true)
            6 -> a.scrollToStep(300L, a.stepCount - 3, true)
            7 -> {
                a.autoScroll = !a.autoScroll
                view.isSelected = a.autoScroll
            }
        }
    }
}
