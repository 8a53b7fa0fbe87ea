// Part of the game-engine stand-in: the engine options under the older tabla screen's obfuscated name.
package org.anddev.andengine.c.c;

public class a_2 {
    private final b mOrientation;
    private final org.anddev.andengine.c.c.a.c mPolicy;
    private final org.anddev.andengine.c.a.a_2 mCamera;
    /** Needs sound; the update thread's priority (the clock runs on the main looper here, so neither changes anything). */
    public boolean g;
    public int j;

    public a_2(b orientation, org.anddev.andengine.c.c.a.c policy, org.anddev.andengine.c.a.a_2 camera) {
        mOrientation = orientation;
        mPolicy = policy;
        mCamera = camera;
    }

    /** The camera. */
    public org.anddev.andengine.c.a.a_2 a() { return mCamera; }
}
