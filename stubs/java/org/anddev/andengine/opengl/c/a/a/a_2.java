// Part of the game-engine stand-in: a bitmap texture atlas under the older tabla screen's obfuscated name.
package org.anddev.andengine.opengl.c.a.a;

import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class a_2 extends BitmapTextureAtlas {
    public a_2(int width, int height, TextureOptions options) { super(width, height, options); }

    /** Called once on a new atlas before regions are placed: its work is on the GPU, so there is none here. */
    public void i() {}
}
