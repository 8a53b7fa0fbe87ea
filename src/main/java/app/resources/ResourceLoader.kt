/*
 * Loads the main screen's images into texture atlases (from the assets under a base path), and
 * holds its banner ad.
 */
package app.resources

import android.content.Context
import app.atlas.TextureAtlas
import com.google.android.gms.ads.AdView
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory
import org.anddev.andengine.opengl.texture.region.TextureRegion

object ResourceLoader {
    @JvmField
    var bannerView: AdView? = null

    @JvmStatic
    fun setBasePath(path: String) = BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(path)

    @JvmStatic
    fun loadRegion(atlas: TextureAtlas, context: Context, file: String, x: Int, y: Int): TextureRegion =
        BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, context, file, x, y).also { atlas.regions.add(it) }

    /** A region of [columns] by [rows] tiles, placed at the atlas's left edge at [y]. */
    @JvmStatic
    fun loadTiledRegion(atlas: TextureAtlas, context: Context, file: String, y: Int, columns: Int, rows: Int): TextureRegion =
        BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlas, context, file, 0, y, columns, rows).also { atlas.regions.add(it) }
}
