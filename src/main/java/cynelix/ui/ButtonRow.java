/*
 * Lays out a transparent row split into fifths, holding a left button, a right button and a
 * slider, and reacts to taps through the host activity. The variant picks the layout. Variant 1
 * uses TapButton pads over a hidden sprite. Any other variant uses SideButton pads and a SeekBar.
 * The child buttons keep a reference to this row and read leftPad, rightPad and host when touched.
 * updateFillState casts the fields to SideButton and SeekBar, so it fits the layout built by the
 * default branch.
 */
package cynelix.ui;

import app.lesson.ButtonSprites;
import app.lesson.SeekBar;
import app.lesson.TablaActivityBase;

public final class ButtonRow extends CyneLixBase {
    public final eq.a_2 leftPad;
    public final aq.a_2 slider;
    public final eq.a_2 rightPad;
    public final TablaActivityBase host;

    public ButtonRow(float x, float y, float width, float height, int variant, TablaActivityBase host, ButtonSprites sprites) {
        super(x, y, width, height);
        this.host = host;
        // Each slot is one fifth of the row width, e.g. a width of 500 gives pad = 100.
        float pad = width / 5f;

        switch (variant) {
            case 1:
                setColor(1f, 1f, 1f, 0f);

                this.leftPad = new TapButton(this, pad * 0f, pad, F, sprites.leftButtonTexture, 0);
                this.leftPad.D = true;
                super.attachChild(leftPad);

                // The sprite is set fully transparent. The record TapButton is placed at the same
                // x on top of it.
                this.slider = new eq.a_2(pad * 1f, 0f, pad, F, sprites.recordTexture);
                this.slider.setAlpha(0);
                this.rightPad = new TapButton(this, pad * 1f, pad, F, sprites.recordTexture, 1);
                this.rightPad.D = true;

                super.attachChild((eq.a_2) slider);
                super.attachChild((TapButton) rightPad);
                break;
            default:
                setColor(1f, 1f, 1f, 0f);
                float sliderInsetRatio = 0.0703125F;
                // The slider spans slots 1 to 4 and is inset on both sides by a fixed share of
                // that span. With pad = 100 the span is 400 and the inset is 28.125, so the bar
                // starts at 128.125 and is 343.75 wide.
                float sliderInset = sliderInsetRatio * pad * 4.0F;
                float rowHeight = F;
                float sliderSpan = pad * 4.0F;
                // The bar's y and height are fixed fractions of the row height taken from F, so it
                // sits as a thin strip near the bottom of the row.
                SeekBar seekBar = new SeekBar(pad + sliderInset, 0.83984375F * rowHeight, sliderSpan - sliderInset * 2.0F, 0.0546875F * rowHeight);
                this.slider = seekBar;
                seekBar.D = true;
                super.attachChild(seekBar);
                SideButton leftButton = new SideButton(this, pad * 0.0F, pad, F, sprites.leftButtonTexture, 0);
                this.leftPad = leftButton;
                leftButton.D = true;
                super.attachChild(leftButton);
                // The right button starts at slot 1 and is sliderSpan wide, so it covers the same
                // horizontal range as the slider.
                SideButton rightButton = new SideButton(this, pad * 1.0F, sliderSpan, F, sprites.videoTexture, 1);
                this.rightPad = rightButton;
                rightButton.D = true;
                super.attachChild(rightButton);
                break;
        }

    }
    /**
     * Sets the shared pressState to 3 and fades in both buttons, the bar and its thumb. When
     * enabled is false the alpha is set to 1 at once. The bar's progress is then reset to zero.
     */
    public void updateFillState(boolean enabled) {
        pressState = 3;

        applyHighlight((SideButton) leftPad, enabled);
        applyHighlight((SideButton) rightPad, enabled);
        applyHighlight((SeekBar) slider, enabled);

        applyHighlight((aq.b_2) ((SeekBar) slider).thumb, enabled);


        ((SeekBar) slider).setProgress(0.0F, false);


    }
}
