// Part of the game-engine stand-in: the game activity under the older tabla screen's obfuscated name. It loads engine
// (i), resources (k), layout and scene (l) and then calls m; the layout is the screen's own (it names none), with the
// render surface `surface`.
package org.anddev.andengine.g.a;

import br.com.dalvelio.tabla.R;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public abstract class c extends LayoutGameActivity {
    /** The engine. */
    public org.anddev.andengine.c.a_2 e_3;

    public abstract org.anddev.andengine.c.a_2 i();
    public abstract void k();
    public abstract org.anddev.andengine.d.c.b l();
    public abstract void m();

    /** Runs the runnable at the start of the engine's next update. */
    public void a(Runnable runnable) {
        synchronized (e_3.getPendingTasks()) {
            e_3.getPendingTasks().add(runnable);
        }
    }

    @Override
    public final Engine onLoadEngine() {
        e_3 = i();
        return e_3;
    }

    @Override public final void onLoadResources() { k(); }
    @Override public final Scene onLoadScene() { return l(); }
    @Override public final void onLoadComplete() { m(); }
    @Override protected int getLayoutID() { return R.layout.activity_tabla; }
    @Override protected int getRenderSurfaceViewID() { return R.id.surface; }
}
