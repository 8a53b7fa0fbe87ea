// Part of the game-engine stand-in: a scene under the current version's placeholder name.
package app.scene;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;

public class GameScene extends Scene {
    private boolean mReady;

    public boolean getReady() { return mReady; }
    public void setReady(boolean ready) { mReady = ready; }

    /** The entity's index among this scene's children, or -1. */
    public int indexOf(Entity entity) { return mChildren.indexOf(entity); }
}
