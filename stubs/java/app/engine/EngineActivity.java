// Part of the game-engine stand-in: the game activity under the current version's placeholder name; its scene is a GameScene.
package app.engine;

import app.scene.GameScene;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public abstract class EngineActivity extends LayoutGameActivity {
    @Override public abstract GameScene onLoadScene();

    @Override public GameScene getScene() { return (GameScene) super.getScene(); }
}
