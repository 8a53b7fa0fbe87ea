/*
 * The app's game activity on the engine: the layout with the render surface, a camera the size of
 * the screen and a GameScene. The scene is filled later, once the layout has its size
 * (TablaActivityBase.loadResources).
 */
package app.engine

import app.scene.GameScene
import br.com.dalvelio.tabla.R
import org.anddev.andengine.engine.Engine
import org.anddev.andengine.engine.camera.Camera
import org.anddev.andengine.ui.activity.LayoutGameActivity

abstract class EngineActivity : LayoutGameActivity() {
    override fun onLoadEngine(): Engine {
        val metrics = resources.displayMetrics
        return Engine(Camera(0f, 0f, metrics.widthPixels.toFloat(), metrics.heightPixels.toFloat()))
    }

    override fun onLoadResources() {}

    override fun onLoadScene(): GameScene = GameScene()

    override fun onLoadComplete() {}

    override fun getLayoutID() = R.layout.activity_main

    override fun getRenderSurfaceViewID() = R.id.surface

    override fun getScene(): GameScene = super.getScene() as GameScene
}
