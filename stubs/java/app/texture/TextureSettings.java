// Part of the game-engine stand-in: texture options under the current version's placeholder name.
package app.texture;

import org.anddev.andengine.opengl.texture.TextureOptions;

public class TextureSettings extends TextureOptions {
    public static final TextureSettings standard = new TextureSettings();
    public static final TextureSettings text = new TextureSettings();
}
