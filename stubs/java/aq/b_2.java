// Part of the game-engine stand-in: a rectangle (a panel holding children) under the current version's short name.
package aq;

public class b_2 extends a_2 {
    public b_2(float x, float y, float width, float height) { super(x, y, width, height); }
}
