// Part of the game-engine stand-in: a texture region under the current version's short name.
package qq;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class b_2 extends TextureRegion {
    /** The same region (atlas, place, bitmap) under this type. */
    public b_2(TextureRegion region) { super(region); }
}
