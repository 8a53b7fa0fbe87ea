// Part of the game-engine stand-in: a one-shot timer under the older tabla screen's obfuscated name.
package org.anddev.andengine.c.b.b;

import org.anddev.andengine.engine.handler.timer.TimerHandler;

public class b extends TimerHandler {
    public b(float seconds, a callback) { super(seconds, false, timer -> callback.a((b) timer)); }

    /** Re-arms the timer: it fires again once its seconds have passed anew. */
    public void a() {
        setSecondsElapsed(0);
        setTimerCallbackTriggered(false);
    }
}
