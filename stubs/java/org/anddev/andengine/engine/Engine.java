// Part of the game-engine stand-in (renders nothing): holds the camera, the scene, tasks for the next update, textures and fonts.
package org.anddev.andengine.engine;

import android.view.MotionEvent;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Engine {
    private final Camera mCamera;
    private Scene mScene;
    private final List<Runnable> mPendingTasks = new ArrayList<>();
    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();

    public Engine(Camera camera) { mCamera = camera; }

    public Camera getCamera() { return mCamera; }
    public Scene getScene() { return mScene; }
    public void setScene(Scene scene) { mScene = scene; }
    /** Run, then cleared, at the start of the next update. */
    public List<Runnable> getPendingTasks() { return mPendingTasks; }
    public TextureManager getTextureManager() { return mTextureManager; }
    public FontManager getFontManager() { return mFontManager; }

    /** One tick of the update clock: pending tasks, then the scene tree (handlers, modifiers, children). */
    public void onUpdate(float seconds) {
        Runnable[] tasks;
        synchronized (mPendingTasks) {
            tasks = mPendingTasks.toArray(new Runnable[0]);
            mPendingTasks.clear();
        }
        for (Runnable task : tasks) task.run();
        if (mScene != null) mScene.onUpdate(seconds);
    }

    /** A touch on the view, in its pixels, goes to the scene in camera coordinates. */
    public boolean onTouch(View view, MotionEvent event) {
        if (mScene == null) return false;
        float sx = view.getWidth() > 0 ? mCamera.getWidth() / view.getWidth() : 1;
        float sy = view.getHeight() > 0 ? mCamera.getHeight() / view.getHeight() : 1;
        return mScene.onSceneTouchEvent(new TouchEvent(event.getActionMasked(),
                mCamera.getX() + event.getX() * sx, mCamera.getY() + event.getY() * sy));
    }
}
