// Part of the game-engine stand-in: makes texture regions from image assets (decoded into Bitmaps) placed in an atlas.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.IOException;
import java.io.InputStream;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Decodes the asset into a Bitmap as soon as the region is made, and throws
 * IllegalArgumentException when it is missing or not an image, unlike AndEngine, which logs such
 * errors instead of throwing.
 */
public final class BitmapTextureAtlasTextureRegionFactory {
    private static String sAssetBasePath = "";

    private BitmapTextureAtlasTextureRegionFactory() {}

    public static void setAssetBasePath(String path) { sAssetBasePath = path; }

    /** Throws IllegalArgumentException when the asset is missing or not an image. */
    public static TextureRegion createFromAsset(BitmapTextureAtlas atlas, Context context, String file, int x, int y) {
        return atlas.add(new TextureRegion(atlas, x, y, decode(context, file)));
    }

    public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas atlas, Context context, String file,
                                                          int x, int y, int columns, int rows) {
        return atlas.add(new TiledTextureRegion(atlas, x, y, decode(context, file), columns, rows));
    }

    private static Bitmap decode(Context context, String file) {
        try (InputStream in = context.getAssets().open(sAssetBasePath + file)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) throw new IllegalArgumentException("Not an image: " + sAssetBasePath + file);
            return bitmap;
        } catch (IOException e) {
            throw new IllegalArgumentException("Missing asset: " + sAssetBasePath + file, e);
        }
    }
}
