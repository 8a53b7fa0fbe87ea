// Part of the game-engine stand-in: the textures handed to the engine (no GPU: they are only kept).
package org.anddev.andengine.opengl.texture;

import java.util.ArrayList;
import java.util.List;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {
    private final List<BitmapTextureAtlas> mTextures = new ArrayList<>();

    public void load(BitmapTextureAtlas texture) {
        if (!mTextures.contains(texture)) mTextures.add(texture);
    }

    public void loadTextures(BitmapTextureAtlas... textures) {
        for (BitmapTextureAtlas texture : textures) load(texture);
    }
}
