package app.callback

import app.lesson.TablaActivityBase
import app.panel.Panels
import org.anddev.andengine.engine.handler.timer.ITimerCallback
import org.anddev.andengine.engine.handler.timer.TimerHandler

/** The main screen's timed hints, by kind: 16 shows the tutorial hint and pulses the play-menu button. */
class TutorialCallback(private val activity: TablaActivityBase, private val kind: Int) : ITimerCallback {
    override fun onTimePassed(timerHandler: TimerHandler) {
        val hint = activity.views?.tutorialHint ?: return
        if (kind == 16 && !hint.shown) {
            hint.shown = true
            Panels.show(hint, true)
            activity.views!!.mainControls.panel.startPulseLoop()
        }
    }
}
