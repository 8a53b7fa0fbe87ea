// Part of the game-engine stand-in: a sprite (sized entity with a texture region) under the current version's short name.
package eq;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class a_2 extends aq.a_2 {
    private final TextureRegion mTextureRegion;

    public a_2(float x, float y, float width, float height, TextureRegion region) {
        super(x, y, width, height);
        mTextureRegion = region;
    }

    public TextureRegion getTextureRegion() { return mTextureRegion; }
}
