// Part of the game-engine stand-in: a sized entity showing a texture region; a touch area by its bounds.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Sprite extends Entity implements Scene.ITouchArea {
    private float mWidth, mHeight;
    private final TextureRegion mTextureRegion;

    /** A sprite the size of its region's image. */
    public Sprite(float x, float y, TextureRegion region) { this(x, y, region.getWidth(), region.getHeight(), region); }

    public Sprite(float x, float y, float width, float height, TextureRegion region) {
        super(x, y);
        mWidth = width;
        mHeight = height;
        mTextureRegion = region;
    }

    public float getWidth() { return mWidth; }
    public float getHeight() { return mHeight; }
    public void setWidth(float width) { mWidth = width; }
    public void setHeight(float height) { mHeight = height; }
    public TextureRegion getTextureRegion() { return mTextureRegion; }

    /** Subclasses answer touches; true consumes the event. */
    public boolean onAreaTouched(TouchEvent event, float localX, float localY) { return false; }
}
