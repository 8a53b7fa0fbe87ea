package cynelix.ui;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

/** A pad of the loop panel. */
public final class LoopPad extends eq.a_2 {
    public LoopPad(float x, float y, float width, float height, TextureRegion texture) {
        super(x, y, width, height, texture);
    }
}
