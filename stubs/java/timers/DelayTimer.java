// Part of the game-engine stand-in: a one-shot timer under the current version's placeholder name.
package timers;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;

public class DelayTimer extends TimerHandler {
    public DelayTimer(float seconds, ITimerCallback callback) { super(seconds, false, callback); }
}
