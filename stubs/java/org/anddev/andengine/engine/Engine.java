// Part of the game-engine stand-in: holds the camera, the scene, tasks and handlers for each update, the touch controller, textures and fonts.
package org.anddev.andengine.engine;

import android.view.MotionEvent;
import android.view.View;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.controller.ITouchController;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Engine {
    private final Camera mCamera;
    private final EngineOptions mEngineOptions;
    private Scene mScene;
    private final List<Runnable> mPendingTasks = new ArrayList<>();
    private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<>();
    /** By default one touch per motion event: its action, at the first pointer. */
    private ITouchController mTouchController =
            event -> Collections.singletonList(new TouchEvent(event.getActionMasked(), event.getX(), event.getY()));
    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();

    public Engine(Camera camera) { this(camera, null); }

    public Engine(EngineOptions options) { this(options.getCamera(), options); }

    private Engine(Camera camera, EngineOptions options) {
        mCamera = camera;
        mEngineOptions = options;
    }

    public Camera getCamera() { return mCamera; }
    /** The options the engine was made with, or null. */
    public EngineOptions getEngineOptions() { return mEngineOptions; }
    public Scene getScene() { return mScene; }
    public void setScene(Scene scene) { mScene = scene; }
    /** Run, then cleared, at the start of the next update. */
    public List<Runnable> getPendingTasks() { return mPendingTasks; }
    public TextureManager getTextureManager() { return mTextureManager; }
    public FontManager getFontManager() { return mFontManager; }

    /** Runs the task at the start of the next update. */
    public void runOnUpdateThread(Runnable task) {
        synchronized (mPendingTasks) { mPendingTasks.add(task); }
    }

    public void registerUpdateHandler(IUpdateHandler handler) { mUpdateHandlers.add(handler); }
    public void unregisterUpdateHandler(IUpdateHandler handler) { mUpdateHandlers.remove(handler); }
    public void setTouchController(ITouchController controller) { mTouchController = controller; }

    /** One tick of the update clock: pending tasks, the engine's handlers (a one-shot timer that fired is dropped), then the scene tree. */
    public void onUpdate(float seconds) {
        Runnable[] tasks;
        synchronized (mPendingTasks) {
            tasks = mPendingTasks.toArray(new Runnable[0]);
            mPendingTasks.clear();
        }
        for (Runnable task : tasks) task.run();
        for (IUpdateHandler h : new ArrayList<>(mUpdateHandlers)) {
            if (!mUpdateHandlers.contains(h)) continue;
            h.onUpdate(seconds);
            if (h instanceof TimerHandler && ((TimerHandler) h).isFinished()) mUpdateHandlers.remove(h);
        }
        if (mScene != null) mScene.onUpdate(seconds);
    }

    /** Each touch of a motion event on the view (the touch controller's), in its pixels, goes to the scene in camera coordinates. */
    public boolean onTouch(View view, MotionEvent event) {
        if (mScene == null) return false;
        float sx = view.getWidth() > 0 ? mCamera.getWidth() / view.getWidth() : 1;
        float sy = view.getHeight() > 0 ? mCamera.getHeight() / view.getHeight() : 1;
        boolean handled = false;
        for (TouchEvent touch : mTouchController.onHandleMotionEvent(event)) {
            handled |= mScene.onSceneTouchEvent(new TouchEvent(touch.getAction(),
                    mCamera.getX() + touch.getX() * sx, mCamera.getY() + touch.getY() * sy));
        }
        return handled;
    }
}
