// Part of the game-engine stand-in: a scene (game layer) under the current version's short name.
package bq;

import org.anddev.andengine.entity.scene.Scene;

public class a_2 extends Scene {
    /** Registers a touch area (the entity stays where it is attached). */
    public void u(Scene.ITouchArea area) { registerTouchArea(area); }
}
