// Part of the game-engine stand-in: calls back after a number of seconds, once or (autoReset) each time they pass.
package org.anddev.andengine.engine.handler.timer;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {
    private final float mTimerSeconds;
    private final boolean mAutoReset;
    private final ITimerCallback mCallback;
    private float mSecondsElapsed;
    private boolean mCallbackTriggered;

    /** A one-shot timer. */
    public TimerHandler(float seconds, ITimerCallback callback) { this(seconds, false, callback); }

    public TimerHandler(float seconds, boolean autoReset, ITimerCallback callback) {
        mTimerSeconds = seconds;
        mAutoReset = autoReset;
        mCallback = callback;
    }

    // The state is read and written only through these, so subclasses may keep it elsewhere.
    protected float getSecondsElapsed() { return mSecondsElapsed; }
    protected void setSecondsElapsed(float seconds) { mSecondsElapsed = seconds; }
    public boolean isTimerCallbackTriggered() { return mCallbackTriggered; }
    protected void setTimerCallbackTriggered(boolean triggered) { mCallbackTriggered = triggered; }

    /** Counts from zero again; a one-shot timer fires once more. */
    public void reset() {
        setSecondsElapsed(0);
        setTimerCallbackTriggered(false);
    }

    /** A one-shot timer that has fired (and was not re-armed by its callback); its owner drops it. */
    public boolean isFinished() { return !mAutoReset && isTimerCallbackTriggered(); }

    @Override
    public void onUpdate(float seconds) {
        if (mAutoReset) {
            setSecondsElapsed(getSecondsElapsed() + seconds);
            while (getSecondsElapsed() >= mTimerSeconds) {
                setSecondsElapsed(mTimerSeconds > 0 ? getSecondsElapsed() - mTimerSeconds : 0);
                mCallback.onTimePassed(this);
                if (mTimerSeconds <= 0) break;
            }
        } else if (!isTimerCallbackTriggered()) {
            setSecondsElapsed(getSecondsElapsed() + seconds);
            if (getSecondsElapsed() >= mTimerSeconds) {
                setTimerCallbackTriggered(true);
                mCallback.onTimePassed(this);
            }
        }
    }
}
