/*
 * Holds the texture regions PadLayout draws with: six pad faces, six button faces, six bar
 * overlays, the header and the play image. No constructor fills the fields; they start null and
 * are set by assignment. PadLayout's constructor reads every one of them.
 */
package app.tabla.ui;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public final class PadImages {
    public TextureRegion bottomLeftBarImage;
    public TextureRegion bottomLeftImage;
    public TextureRegion bottomMiddleBarImage;
    public TextureRegion bottomMiddleImage;
    public TextureRegion bottomRightBarImage;
    public TextureRegion bottomRightImage;
    /**
     * Used for the top-left bar, which has no image of its own.
     */
    public TextureRegion barImage;
    public TextureRegion centerPadImage;
    public TextureRegion farLeftPadImage;
    public TextureRegion farRightPadImage;
    /**
     * Texture of the header touch area that PadLayout builds.
     */
    public TextureRegion headerImage;
    public TextureRegion leftPadImage;
    public TextureRegion midLeftPadImage;
    public TextureRegion playImage;
    public TextureRegion rightPadImage;
    public TextureRegion topLeftImage;
    public TextureRegion topRightImage;
    public TextureRegion topRightBarImage;
    public TextureRegion topMiddleImage;
    public TextureRegion topMiddleBarImage;

    public PadImages() {}
}
