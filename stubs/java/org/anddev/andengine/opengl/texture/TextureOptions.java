// Part of the game-engine stand-in: how a texture would be sampled; no GL samples here, so it holds nothing.
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
    public static final TextureOptions BILINEAR = new TextureOptions();
}
