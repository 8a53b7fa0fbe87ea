// Part of the game-engine stand-in: a resolution policy (width to height ratio) under the older tabla screen's obfuscated name; the view keeps its layout size, so it only holds the ratio.
package org.anddev.andengine.c.c.a;

public class c {
    private final float mRatio;

    public c(float width, float height) { mRatio = width / height; }
}
