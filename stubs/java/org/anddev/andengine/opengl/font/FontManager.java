// Part of the game-engine stand-in: the fonts handed to the engine.
package org.anddev.andengine.opengl.font;

import java.util.ArrayList;
import java.util.List;

public class FontManager {
    private final List<Font> mFonts = new ArrayList<>();

    public List<Font> getFonts() { return mFonts; }
}
