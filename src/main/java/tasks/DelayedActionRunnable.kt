/*
 * The main screen's delayed actions, one per kind: 16 names the loop just loaded; 17 plays a pedal
 * preview pattern (rows of pad sound id and time in ms, a row of sound 0 closing the bar) over and
 * over until its thread is interrupted.
 */
package tasks

import android.widget.Toast
import br.com.dalvelio.tabla.MainActivity
import loops.LoopKit
import sound.Sound

class DelayedActionRunnable(private val kind: Int, private val activity: MainActivity, private val arg: Any) : Runnable {
    override fun run() {
        when (kind) {
            16 -> {
                activity.toast = Toast.makeText(activity, (arg as LoopKit).name, Toast.LENGTH_SHORT)
                activity.toast.show()
            }
            17 -> try {
                @Suppress("UNCHECKED_CAST")
                val rows = arg as Array<IntArray>
                while (true) {
                    val start = System.currentTimeMillis()
                    for (row in rows) {
                        val wait = start + row[1] - System.currentTimeMillis()
                        if (wait > 0) Thread.sleep(wait)
                        val sound = Sound.fromId(row[0]) ?: continue
                        activity.runOnUiThread { activity.playPadSound(sound, 1.0) }
                    }
                }
            } catch (_: InterruptedException) {
            }
        }
    }
}
