/*
 * Transparent panel holding a single PadButton in the leftmost fifth of its width, drawn with the
 * header texture. The activity is kept for use by other code.
 */
package cynelix.ui;

import app.lesson.ButtonSprites;
import app.lesson.TablaActivityBase;
import app.tabla.ui.PadButton;

public final class HeaderPanel extends CyneLixBase {
    public final PadButton pad;
    public final TablaActivityBase activity;

    public HeaderPanel(float x, float y, float width, float height, ButtonSprites sprites, TablaActivityBase activity) {
        super(x, y, width, height);
        this.activity = activity;

        float slotWidth = width / 5;
        setColor(1f, 1f, 1f, 0f);
        pad = new PadButton(this, slotWidth * 0f, slotWidth, F, sprites.headerTexture);
        pad.D = true;
        super.attachChild(pad);
    }
}
