// Part of the game-engine stand-in: a texture of a given size that regions are placed into.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;
import java.util.List;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class BitmapTextureAtlas {
    private final int mWidth, mHeight;
    private final TextureOptions mOptions;
    protected final List<TextureRegion> mTextureRegions = new ArrayList<>();

    public BitmapTextureAtlas(int width, int height, TextureOptions options) {
        mWidth = width;
        mHeight = height;
        mOptions = options;
    }

    <T extends TextureRegion> T add(T region) {
        mTextureRegions.add(region);
        return region;
    }
}
