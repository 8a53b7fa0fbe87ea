// Part of the game-engine stand-in: a typeface at a size, bound to the texture its glyphs would use.
package org.anddev.andengine.opengl.font;

import android.graphics.Typeface;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class Font {
    private final BitmapTextureAtlas mTexture;
    private final Typeface mTypeface;
    private final float mSize;

    public Font(BitmapTextureAtlas texture, Typeface typeface, float size) {
        mTexture = texture;
        mTypeface = typeface;
        mSize = size;
    }

    public Typeface getTypeface() { return mTypeface; }
    public float getSize() { return mSize; }
}
