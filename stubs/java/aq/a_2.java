// Part of the game-engine stand-in: a sized entity (y position E, height F) under the current version's short name; a touch area by its bounds.
package aq;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class a_2 extends yp.a_2 implements Scene.ITouchArea {
    /** E: the y position (the coordinate a panel slides on); F: the height. */
    public float E, F;
    /** A flag callers set on new buttons; no effect here. */
    public boolean D;
    private final float mWidth;

    public a_2(float x, float y, float width, float height) {
        super(x, y);
        E = y;
        mWidth = width;
        F = height;
    }

    /** Told that E/F changed; they are read directly, so there is nothing to redo. */
    public void y() {}

    @Override public float getY() { return E; }
    @Override public void setPosition(float x, float y) { super.setPosition(x, y); E = y; }
    @Override public float getWidth() { return mWidth; }
    @Override public float getHeight() { return F; }
    @Override public boolean onAreaTouched(TouchEvent event, float localX, float localY) { return false; }
}
