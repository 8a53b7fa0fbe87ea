// Part of the game-engine stand-in: an activity that loads engine, resources, layout and scene, and runs the update clock while resumed
// (each tick redraws the render view);
// the engine's options (if any) set the window's orientation and full screen.
package org.anddev.andengine.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import androidx.appcompat.app.AppCompatActivity;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.view.RenderSurfaceView;

/**
 * Unlike AndEngine, whose engine updates on its own thread and renders through OpenGL, this stub
 * ticks the engine on the main thread every 16 ms with a Handler, passing the elapsed seconds, and
 * redraws by invalidating the view; ticks stop in onPause and restart in onResume.
 */
public abstract class LayoutGameActivity extends AppCompatActivity {
    private static final long TICK_MS = 16;
    protected Engine mEngine;
    private Scene mScene;
    private View mRenderSurfaceView;
    private final Handler mClock = new Handler(Looper.getMainLooper());
    private long mLastTick;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            float seconds = (now - mLastTick) / 1000f;
            mLastTick = now;
            mClock.postDelayed(this, TICK_MS);
            mEngine.onUpdate(seconds);
            if (mRenderSurfaceView != null) mRenderSurfaceView.invalidate();
        }
    };

    public abstract Engine onLoadEngine();
    public abstract void onLoadResources();
    public abstract Scene onLoadScene();
    public abstract void onLoadComplete();
    protected abstract int getLayoutID();
    protected abstract int getRenderSurfaceViewID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEngine = onLoadEngine();
        EngineOptions options = mEngine.getEngineOptions();
        if (options != null) {
            setRequestedOrientation(options.getScreenOrientation() == EngineOptions.ScreenOrientation.LANDSCAPE
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (options.isFullscreen()) getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        onLoadResources();
        setContentView(getLayoutID());
        View view = findViewById(getRenderSurfaceViewID());
        if (view instanceof RenderSurfaceView) ((RenderSurfaceView) view).setEngine(mEngine);
        mRenderSurfaceView = view;
        mScene = onLoadScene();
        mEngine.setScene(mScene);
        onLoadComplete();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mClock.removeCallbacks(mTick);
        if (mEngine == null) return;
        mLastTick = SystemClock.uptimeMillis();
        mClock.postDelayed(mTick, TICK_MS);
    }

    @Override
    protected void onPause() {
        mClock.removeCallbacks(mTick);
        super.onPause();
    }

    public Engine getEngine() { return mEngine; }
    public void runOnUpdateThread(Runnable task) { mEngine.runOnUpdateThread(task); }
    public Scene getScene() { return mScene; }
}
