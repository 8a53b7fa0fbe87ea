// Part of the game-engine stand-in: the entity under the current version's short name, with its modifier and update-handler lists in fields.
package yp;

import java.util.ArrayList;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.IEntityModifier;

public class a_2 extends Entity {
    /** The entity's modifiers and update handlers (the very lists the engine advances). */
    public final ArrayList<IEntityModifier> f = new ArrayList<>();
    public final ArrayList<IUpdateHandler> g = new ArrayList<>();
    /** u, v: set by callers after they change the scale or rotation (transform changed); a: a flag of the app's; no effect here. */
    public boolean u, v, a;

    public a_2(float x, float y) {
        super(x, y);
        mEntityModifiers = f;
        mUpdateHandlers = g;
    }
}
