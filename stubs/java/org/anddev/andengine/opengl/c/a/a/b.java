// Part of the game-engine stand-in: the texture region factory (image assets decoded into Bitmaps) under the older tabla screen's obfuscated name.
package org.anddev.andengine.opengl.c.a.a;

import android.content.Context;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;

public final class b {
    private b() {}

    /** Sets the asset base path. */
    public static void a(String path) { BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(path); }

    /** A region of the atlas from an image asset; throws IllegalArgumentException when the asset is missing. */
    public static org.anddev.andengine.opengl.c.c.b a(a_2 atlas, Context context, String file, int x, int y) {
        return new org.anddev.andengine.opengl.c.c.b(BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, context, file, x, y));
    }
}
