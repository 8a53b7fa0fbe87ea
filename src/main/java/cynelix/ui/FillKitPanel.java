/*
 * Same panel as DrumKitPanel, except that entering the idle state leaves pressState at 6 instead
 * of 0.
 */
package cynelix.ui;

import app.lesson.ButtonSprites;
import app.lesson.TablaActivityBase;

public final class FillKitPanel extends DrumKitPanel {

    public FillKitPanel(float x, float y, float width, float height, int variant, TablaActivityBase activity, ButtonSprites sprites) {
        super(x, y, width, height, variant, activity, sprites);
    }

    @Override
    public void applyIdleState(boolean enabled) {
        super.applyIdleState(enabled);


        // Must come after the super call, which sets pressState to 0.
        pressState = 6;
    }
}
