// Part of the game-engine stand-in: a part of an atlas holding its decoded bitmap.
package org.anddev.andengine.opengl.texture.region;

import android.graphics.Bitmap;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * Unlike AndEngine's region, this one keeps the decoded Bitmap and takes its width and height from
 * it.
 */
public class TextureRegion {
    private final BitmapTextureAtlas mTexture;
    private final int mX, mY;
    private final Bitmap mBitmap;

    public TextureRegion(BitmapTextureAtlas texture, int x, int y, Bitmap bitmap) {
        mTexture = texture;
        mX = x;
        mY = y;
        mBitmap = bitmap;
    }

    protected TextureRegion(TextureRegion region) { this(region.mTexture, region.mX, region.mY, region.mBitmap); }

    public int getWidth() { return mBitmap.getWidth(); }
    public int getHeight() { return mBitmap.getHeight(); }
    public Bitmap getBitmap() { return mBitmap; }
    public Bitmap getBmp() { return mBitmap; }
}
