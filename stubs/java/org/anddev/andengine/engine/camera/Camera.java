// Part of the game-engine stand-in: the visible part of the scene, in scene units.
package org.anddev.andengine.engine.camera;

public class Camera {
    private final float mX, mY, mWidth, mHeight;

    public Camera(float x, float y, float width, float height) {
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
    }

    public float getX() { return mX; }
    public float getY() { return mY; }
    public float getWidth() { return mWidth; }
    public float getHeight() { return mHeight; }
}
