package cynelix.ui;

/** A pad of the loop panel. */
public final class LoopPad extends eq.a_2 {
    public LoopPad(float x, float y, float width, float height, qq.b_2 texture) {
        super(x, y, width, height, texture);
    }
}
