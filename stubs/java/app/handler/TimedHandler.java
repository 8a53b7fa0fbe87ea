// Part of the game-engine stand-in: a timer (seconds, repeat, callback) under the current version's placeholder name.
package app.handler;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;

public class TimedHandler extends TimerHandler {
    public TimedHandler(float seconds, boolean repeat, ITimerCallback callback) { super(seconds, repeat, callback); }
}
