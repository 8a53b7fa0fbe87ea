// Drives the game-engine stand-in as the app does: touch by bounds through the view, modifiers, a loop, a one-shot timer, a missing asset.
package org.anddev.andengine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import app.scene.GameScene;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import timers.DelayTimer;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    @Test
    public void touchModifiersTimerAndAssets() {
        Engine engine = new Engine(new Camera(0, 0, 800, 480));
        bq.a_2 scene = new bq.a_2();
        engine.setScene(scene);
        aq.b_2 panel = new aq.b_2(100, 50, 500, 100);
        scene.attachChild(panel);
        qq.b_2 region = new qq.b_2(new TextureRegion(null, 0, 0, Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)));
        float[] hit = new float[2];
        eq.a_2 pad = new eq.a_2(10, 10, 40, 20, region) {
            @Override public boolean w(hq.b_2 event, float x, float y) { hit[0] = x; hit[1] = y; return event.a(); }
        };
        panel.b(pad);
        scene.u(pad);
        // 400x240 view pixels show the 800x480 camera: (57.5, 32.5) is scene (115, 65), the pad's local (5, 5).
        RenderSurfaceView view = new RenderSurfaceView(RuntimeEnvironment.getApplication());
        view.setEngine(engine);
        view.layout(0, 0, 400, 240);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 57.5f, 32.5f, 0));
        assertArrayEquals(new float[]{5, 5}, hit, 1e-4f);
        assertFalse(scene.onSceneTouchEvent(new TouchEvent(MotionEvent.ACTION_DOWN, 105, 65)));

        pad.l(new zp.g_2(new zp.f_2(0.5f, 1, 2), new zp.f_2(0.5f, 2, 1.5f)));
        engine.onUpdate(0.25f);
        assertEquals(1.5f, pad.q, 1e-4f);
        engine.onUpdate(0.5f);
        assertEquals(1.75f, pad.r, 1e-4f);
        engine.onUpdate(1f);
        assertEquals(1.5f, pad.q, 1e-4f);
        assertTrue(pad.f.isEmpty());

        pad.l(new zp.d_2(new zp.a_2(1f, 1f, 0f)));
        engine.onUpdate(0.5f);
        engine.onUpdate(1f);
        assertEquals(0.5f, pad.k_2, 1e-4f);
        assertEquals(1, pad.f.size());

        int[] fired = {0};
        GameScene game = new GameScene();
        engine.setScene(game);
        game.registerTimer(new DelayTimer(0.3f, timer -> fired[0]++));
        engine.onUpdate(0.2f);
        assertEquals(0, fired[0]);
        engine.onUpdate(0.2f);
        engine.onUpdate(1f);
        assertEquals(1, fired[0]);

        assertThrows(IllegalArgumentException.class, () -> BitmapTextureAtlasTextureRegionFactory.createFromAsset(
                new BitmapTextureAtlas(64, 64, new TextureOptions()), RuntimeEnvironment.getApplication(), "missing.png", 0, 0));
    }
}
