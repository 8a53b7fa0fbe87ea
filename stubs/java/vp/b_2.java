// Part of the game-engine stand-in: a timer (seconds, repeat, callback) under the current version's short name.
package vp;

import org.anddev.andengine.engine.handler.timer.TimerHandler;

public class b_2 extends TimerHandler {
    /** Whether the callback fired (false re-arms a one-shot timer), and the seconds elapsed. */
    public boolean c;
    public float b;

    public b_2(float seconds, boolean repeat, a_2 callback) { super(seconds, repeat, timer -> callback.k((b_2) timer)); }

    @Override protected float getSecondsElapsed() { return b; }
    @Override protected void setSecondsElapsed(float seconds) { b = seconds; }
    @Override public boolean isTimerCallbackTriggered() { return c; }
    @Override protected void setTimerCallbackTriggered(boolean triggered) { c = triggered; }
}
