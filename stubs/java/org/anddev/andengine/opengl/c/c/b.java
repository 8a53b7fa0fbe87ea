// Part of the game-engine stand-in: a texture region under the older tabla screen's obfuscated name.
package org.anddev.andengine.opengl.c.c;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class b extends TextureRegion {
    /** The same region (atlas, place, bitmap) under this type. */
    public b(TextureRegion region) { super(region); }
}
