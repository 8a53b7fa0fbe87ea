// Part of the game-engine stand-in: a sprite (sized entity with a texture region) under the current version's short name.
package eq;

import org.anddev.andengine.input.touch.TouchEvent;

public class a_2 extends aq.a_2 {
    private final qq.b_2 mTextureRegion;

    public a_2(float x, float y, float width, float height, qq.b_2 region) {
        super(x, y, width, height);
        mTextureRegion = region;
    }

    public qq.b_2 getTextureRegion() { return mTextureRegion; }

    /** Touch handler (local coordinates); true consumes the event. */
    public boolean w(hq.b_2 event, float localX, float localY) { return false; }

    @Override
    public boolean onAreaTouched(TouchEvent event, float localX, float localY) {
        return w(event instanceof hq.b_2 ? (hq.b_2) event : new hq.b_2(event), localX, localY);
    }
}
