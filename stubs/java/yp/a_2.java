// Part of the game-engine stand-in: the entity under the current version's short name; scale, alpha, rotation live in its fields.
package yp;

import java.util.ArrayList;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.IEntityModifier;

public class a_2 extends Entity {
    /** The entity's modifiers and update handlers (the very lists the engine advances). */
    public final ArrayList<IEntityModifier> f = new ArrayList<>();
    public final ArrayList<IUpdateHandler> g = new ArrayList<>();
    /** Scale x and y, alpha, rotation. */
    public float q = 1, r = 1, k_2 = 1, n;
    /** u, v: set by callers after they change q/r/n by hand (transform changed); a: a flag of the app's; no effect here. */
    public boolean u, v, a;

    public a_2(float x, float y) {
        super(x, y);
        mEntityModifiers = f;
        mUpdateHandlers = g;
    }

    /** Clears the modifiers. */
    public void c() { clearEntityModifiers(); }
    /** Registers a modifier. */
    public void l(IEntityModifier modifier) { registerEntityModifier(modifier); }
    /** Registers an update handler (a timer). */
    public void m(IUpdateHandler handler) { registerUpdateHandler(handler); }
    /** Sets the alpha. */
    public void n(float alpha) { setAlpha(alpha); }

    @Override public float getScaleX() { return q; }
    @Override public float getScaleY() { return r; }
    @Override public void setScaleX(float s) { q = s; }
    @Override public void setScaleY(float s) { r = s; }
    @Override public float getAlpha() { return k_2; }
    @Override public void setAlpha(float alpha) { k_2 = alpha; }
    @Override public float getRotation() { return n; }
    @Override public void setRotation(float degrees) { n = degrees; }
}
