package callbacks

import br.com.dalvelio.tabla.MainActivity
import org.anddev.andengine.engine.handler.timer.ITimerCallback
import org.anddev.andengine.engine.handler.timer.TimerHandler
import sprites.SpriteNode

/** The main screen's timed pad effects, by kind: 8 ends a pad's highlight (tint and opacity back to normal). */
class TrackCallback(private val kind: Int, private val activity: MainActivity, private val sprite: SpriteNode) : ITimerCallback {
    override fun onTimePassed(timerHandler: TimerHandler) {
        if (kind == 8) {
            sprite.setColor(1f, 1f, 1f)
            sprite.alpha = 1f
        }
    }
}
