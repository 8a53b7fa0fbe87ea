// Part of the game-engine stand-in: the camera under the older tabla screen's obfuscated name (the whole screen, in pixels).
package org.anddev.andengine.c.a;

import org.anddev.andengine.engine.camera.Camera;

public class a_2 extends Camera {
    public a_2(float width, float height) { super(0, 0, width, height); }

    /** The width. */
    public float a() { return getWidth(); }
    /** The height. */
    public float b() { return getHeight(); }
}
