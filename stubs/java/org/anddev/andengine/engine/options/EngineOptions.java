// Part of the game-engine stand-in: what the game activity applies to its window (full screen, orientation) and the camera.
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.IResolutionPolicy;

public class EngineOptions {
    public enum ScreenOrientation { LANDSCAPE, PORTRAIT }

    private final boolean mFullscreen;
    private final ScreenOrientation mScreenOrientation;
    private final IResolutionPolicy mResolutionPolicy;
    private final Camera mCamera;
    private boolean mNeedsSound;
    private int mUpdateThreadPriority;

    public EngineOptions(boolean fullscreen, ScreenOrientation orientation, IResolutionPolicy policy, Camera camera) {
        mFullscreen = fullscreen;
        mScreenOrientation = orientation;
        mResolutionPolicy = policy;
        mCamera = camera;
    }

    public boolean isFullscreen() { return mFullscreen; }
    public ScreenOrientation getScreenOrientation() { return mScreenOrientation; }
    public Camera getCamera() { return mCamera; }

    /** Kept only: sounds are made by the app's own SoundManager. */
    public EngineOptions setNeedsSound(boolean needsSound) {
        mNeedsSound = needsSound;
        return this;
    }

    /** Kept only: the update clock runs on the main looper. */
    public void setUpdateThreadPriority(int priority) { mUpdateThreadPriority = priority; }
}
