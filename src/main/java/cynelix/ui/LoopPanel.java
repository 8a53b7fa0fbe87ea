/*
 * Panel with five LoopPad slots that are assigned from outside. applyLoopState sets the shared
 * pressState to 5 and fades in whichever pads have been set; those still null are skipped.
 */
package cynelix.ui;

import app.lesson.TablaActivityBase;

public final class LoopPanel extends CyneLixBase {
    public TablaActivityBase touchHandler;
    public LoopPad leftPad;
    public LoopPad centerPad;
    public LoopPad rightPad;
    public LoopPad topPad;
    public LoopPad bottomPad;

    public LoopPanel(float x, float y, float width, float height) {
        super(x, y, width, height);
    }

    public void applyLoopState(boolean enabled) {
        pressState = 5;

        applyHighlight(leftPad, enabled);
        applyHighlight(centerPad, enabled);
        applyHighlight(rightPad, enabled);
        applyHighlight(topPad, enabled);
        applyHighlight(bottomPad, enabled);
    }
}
