package app.tabla.ui;

/**
 * Holder for the textures PadLayout reads. Every field starts null, and PadLayout passes each one
 * on as it is.
 */
public final class PadImages {
    public qq.b_2 bottomLeftBarImage;
    public qq.b_2 bottomLeftImage;
    public qq.b_2 bottomMiddleBarImage;
    public qq.b_2 bottomMiddleImage;
    public qq.b_2 bottomRightBarImage;
    public qq.b_2 bottomRightImage;
    public qq.b_2 barImage;
    public qq.b_2 centerPadImage;
    public qq.b_2 farLeftPadImage;
    public qq.b_2 farRightPadImage;
    public qq.b_2 headerImage;
    public qq.b_2 leftPadImage;
    public qq.b_2 midLeftPadImage;
    public qq.b_2 playImage;
    public qq.b_2 rightPadImage;
    public qq.b_2 topLeftImage;
    public qq.b_2 topRightImage;
    public qq.b_2 topRightBarImage;
    public qq.b_2 topMiddleImage;
    public qq.b_2 topMiddleBarImage;

    public PadImages() {}
}
