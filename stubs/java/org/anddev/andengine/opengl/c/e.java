// Part of the game-engine stand-in: the texture manager under the older tabla screen's obfuscated name.
package org.anddev.andengine.opengl.c;

import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class e extends TextureManager {
    /** Loads the atlases. */
    public void a(BitmapTextureAtlas... atlases) {
        for (BitmapTextureAtlas atlas : atlases) load(atlas);
    }
}
