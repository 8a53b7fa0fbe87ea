// Part of the game-engine stand-in: a font under the current version's placeholder name.
package app.font;

import android.graphics.Typeface;
import app.atlas.TextureAtlas;
import org.anddev.andengine.opengl.font.Font;

public class GameFont extends Font {
    public GameFont(TextureAtlas texture, Typeface typeface, float size) { super(texture, typeface, size); }
}
