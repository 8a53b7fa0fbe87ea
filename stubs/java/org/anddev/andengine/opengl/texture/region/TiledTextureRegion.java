// Part of the game-engine stand-in: a texture region cut into a grid of equal tiles.
package org.anddev.andengine.opengl.texture.region;

import android.graphics.Bitmap;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TiledTextureRegion extends TextureRegion {
    private final int mColumns, mRows;

    public TiledTextureRegion(BitmapTextureAtlas texture, int x, int y, Bitmap bitmap, int columns, int rows) {
        super(texture, x, y, bitmap);
        mColumns = columns;
        mRows = rows;
    }

    public int getTileColumns() { return mColumns; }
    public int getTileRows() { return mRows; }
}
