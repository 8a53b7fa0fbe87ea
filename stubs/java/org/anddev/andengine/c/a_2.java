// Part of the game-engine stand-in: the engine under the older tabla screen's obfuscated name, with its own update handlers and texture manager.
package org.anddev.andengine.c;

import java.util.ArrayList;
import java.util.List;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.TimerHandler;

public class a_2 extends Engine {
    /** The texture manager. */
    public final org.anddev.andengine.opengl.c.e g = new org.anddev.andengine.opengl.c.e();
    private final List<IUpdateHandler> mHandlers = new ArrayList<>();
    private org.anddev.andengine.e.a.a.a.b mTouchController;

    public a_2(org.anddev.andengine.c.c.a_2 options) { super(options.a()); }

    /** Sets the touch controller. */
    public void a(org.anddev.andengine.e.a.a.a.b controller) { mTouchController = controller; }

    /** Registers an update handler (a timer). */
    public void a(IUpdateHandler handler) { mHandlers.add(handler); }

    /** Unregisters an update handler. */
    public void b(IUpdateHandler handler) { mHandlers.remove(handler); }

    /** One tick: the engine's handlers (a one-shot timer that fired is dropped), then the engine's own update. */
    @Override
    public void onUpdate(float seconds) {
        for (IUpdateHandler h : new ArrayList<>(mHandlers)) {
            if (!mHandlers.contains(h)) continue;
            h.onUpdate(seconds);
            if (h instanceof TimerHandler && ((TimerHandler) h).isFinished()) mHandlers.remove(h);
        }
        super.onUpdate(seconds);
    }
}
