// Part of the game-engine stand-in: a rectangle (a panel holding children) under the current version's short name.
package aq;

import org.anddev.andengine.entity.Entity;

public class b_2 extends a_2 {
    public b_2(float x, float y, float width, float height) { super(x, y, width, height); }

    /** Colour and alpha. */
    public void p(float red, float green, float blue, float alpha) {
        setColor(red, green, blue);
        setAlpha(alpha);
    }

    /** Attaches a child. */
    public void b(Entity child) { attachChild(child); }
}
