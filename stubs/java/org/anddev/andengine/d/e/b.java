// Part of the game-engine stand-in: a sprite under the older tabla screen's obfuscated name.
package org.anddev.andengine.d.e;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

public class b extends Sprite implements org.anddev.andengine.d.c_2, org.anddev.andengine.d.c.e {
    public b(float x, float y, float width, float height, org.anddev.andengine.opengl.texture.region.TextureRegion region) {
        super(x, y, width, height, region);
    }

    /** Shows or hides it. */
    public void a(boolean visible) { setVisible(visible); }

    /** Touch handler (local coordinates); true consumes the event. */
    public boolean a(TouchEvent event, float localX, float localY) { return false; }

    @Override
    public boolean onAreaTouched(TouchEvent event, float localX, float localY) { return a(event, localX, localY); }
}
