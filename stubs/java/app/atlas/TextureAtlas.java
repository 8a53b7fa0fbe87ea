// Part of the game-engine stand-in: a bitmap texture atlas under the current version's placeholder name.
package app.atlas;

import app.texture.TextureSettings;
import java.util.List;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class TextureAtlas extends BitmapTextureAtlas {
    private boolean mNeedsUpdate;

    public TextureAtlas(int width, int height, TextureSettings settings) { super(width, height, settings); }

    /** The regions placed in this atlas. */
    public List<TextureRegion> getRegions() { return mTextureRegions; }
    public boolean getNeedsUpdate() { return mNeedsUpdate; }
    public void setNeedsUpdate(boolean needsUpdate) { mNeedsUpdate = needsUpdate; }
}
