/*
 * Computes the pad screen layout from the screen width, the background height and the header
 * height, and builds the sprites for it. The play area is the background minus the header. Six
 * pads sit in two stacks of three, one stack on each side of the centre line. Six buttons sit at
 * the corners and the middle of the top and bottom edges, each covered by a bar sprite that starts
 * fully transparent. One PadButton covers the area for touches and routes them through isInCell to
 * the six buttons.
 */
package app.tabla.ui;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import app.tabla.pad.PadSprite;
import sprites.SpriteNode;

public final class PadLayout {
    /**
     * Play-area height: the background height minus the header height. isInCell splits it into two
     * rows.
     */
    public final float height;
    public final eq.a_2 bottomLeftBar;
    public final eq.a_2 bottomMiddleBar;
    public final eq.a_2 bottomRightBar;
    /**
     * Side of each square pad: the smaller of half the width and the play-area height, so two pads
     * side by side fit both ways.
     */
    public final float buttonSize;
    public final eq.a_2 topLeftBar;
    public final eq.a_2 topMiddleBar;
    public final eq.a_2 topRightBar;
    public final PadSprite bottomLeftButton;
    public final PadSprite bottomMiddleButton;
    public final PadSprite bottomRightButton;
    public final PadSprite topLeftButton;
    public final PadSprite topMiddleButton;
    public final PadSprite topRightButton;
    public final PadButton headerTouch;
    public final float width;
    public final PadSprite farLeftPad;
    public final PadSprite leftPad;
    public final PadSprite midLeftPad;
    public final PadSprite centerPad;
    public final PadSprite rightPad;
    public final PadSprite farRightPad;

    public PadLayout(float width, float heightBackground, float heightHeader, PadImages images) {
        float size;
        this.width = width;
        this.height = heightBackground - heightHeader;
        // Width 1000, background 700 and header 100 give height 600 and size min(500, 600) = 500.
        if (width / 2.0f > this.height) {
            size = this.height;
        } else {
            size = width / 2.0f;
        }
        this.buttonSize = size;
        // Corner buttons are squares of 12% of the width. Middle buttons are twice as wide and
        // 0.625 as tall, and are centred by starting one button-side left of the centre. Width
        // 1000 gives 120 by 120 corners and a 240 by 75 middle button spanning x 380 to 620.
        float distButtons = width * 0.12f;
        float touchButtonWidth = width;
        float touchButtonHeight = Math.min(width / 2.0f, this.height);
        // The touch area keeps a 2:1 ratio cut to width by height, so it covers the six cells of
        // the hit test and no more. Width 1000 and height 400 give 1000 by 400.
        if (width / this.height < 2.0f) {
            // A narrower screen, with width 600 and height 400, gives a ratio of 1.5, so the area
            // is 400 tall and min(800, 600) = 600 wide.
            touchButtonHeight = this.height;
            touchButtonWidth = Math.min(this.height * 2.0f, width);
        }
        // Placed at x 0 and y heightHeader, just below the header.
        this.headerTouch = new PadButton(this, heightHeader, touchButtonWidth, touchButtonHeight, images.headerImage);
        this.headerTouch.D = true;
        // Each bar copies its button's rectangle and starts at alpha 0, so only the button shows
        // until the bar's alpha is raised.
        this.topRightButton = new PadSprite(images.topRightImage, 7, width - distButtons, heightHeader, distButtons, distButtons);
        this.topRightBar = new SpriteNode(width - distButtons, heightHeader, distButtons, distButtons, images.topRightBarImage);
        this.topRightBar.setAlpha(0.0f);
        this.topLeftButton = new PadSprite(images.topLeftImage, 9, 0.0f, heightHeader, distButtons, distButtons);
        this.topLeftBar = new SpriteNode(0.0f, heightHeader, distButtons, distButtons, images.barImage);
        this.topLeftBar.setAlpha(0.0f);
        this.topMiddleButton = new PadSprite(images.topMiddleImage, 11, (width / 2.0f) - distButtons, heightHeader, distButtons * 2.0f, distButtons * 0.625f);
        this.topMiddleBar = new SpriteNode((width / 2.0f) - distButtons, heightHeader, distButtons * 2.0f, distButtons * 0.625f, images.topMiddleBarImage);
        this.topMiddleBar.setAlpha(0.0f);
        // The bottom row aligns its lower edge with the play area's bottom, heightHeader plus
        // height. The bottom-middle button uses its shorter 0.625 height for that.
        this.bottomRightButton = new PadSprite(images.bottomRightImage, 10, width - distButtons, (heightHeader + this.height) - distButtons, distButtons, distButtons);
        this.bottomRightBar = new SpriteNode(width - distButtons, (heightHeader + this.height) - distButtons, distButtons, distButtons, images.bottomRightBarImage);
        this.bottomRightBar.setAlpha(0.0f);
        this.bottomLeftButton = new PadSprite(images.bottomLeftImage, 8, 0.0f, (heightHeader + this.height) - distButtons, distButtons, distButtons);
        this.bottomLeftBar = new SpriteNode(0.0f, (heightHeader + this.height) - distButtons, distButtons, distButtons, images.bottomLeftBarImage);
        this.bottomLeftBar.setAlpha(0.0f);
        this.bottomMiddleButton = new PadSprite(images.bottomMiddleImage, 12, (width / 2.0f) - distButtons, ((heightHeader + this.height) - (distButtons * 0.625f)) + 0.0f, distButtons * 2.0f, distButtons * 0.625f);
        this.bottomMiddleBar = new SpriteNode((width / 2.0f) - distButtons, ((heightHeader + this.height) - (distButtons * 0.625f)) + 0.0f, distButtons * 2.0f, distButtons * 0.625f, images.bottomMiddleBarImage);
        this.bottomMiddleBar.setAlpha(0.0f);
        Log.e("xxx", "width: heightBackground:" + this.height + " heightHeader:" + heightHeader);
        // All six pads share one y that centres them vertically in the play area. Height 600,
        // header 100 and size 500 give y 150. The three right pads start at the centre line and
        // overlap exactly.
        this.centerPad = new PadSprite(images.centerPadImage, 4, width / 2.0f, (this.height / 2.0f) - (this.buttonSize / 2.0f) + heightHeader, this.buttonSize, this.buttonSize);
        // centerPad is its own linked pad.
        this.centerPad.linkedPad = this.centerPad;
        Log.e("xxx", "width: heightBackground:" + this.height + " heightHeader:" + heightHeader);
        this.rightPad = new PadSprite(images.rightPadImage, 5, width / 2.0f, (this.height / 2.0f) - (this.buttonSize / 2.0f) + heightHeader, this.buttonSize, this.buttonSize);
        Log.e("xxx", "width: heightBackground:" + this.height + " heightHeader:" + heightHeader);
        this.farRightPad = new PadSprite(images.farRightPadImage, 6, width / 2.0f, (this.height / 2.0f) - (this.buttonSize / 2.0f) + heightHeader, this.buttonSize, this.buttonSize);
        Log.e("xxx", "width: heightBackground:" + this.height + " heightHeader:" + heightHeader);
        // The three left pads start one pad side left of the centre and so end at it. With width
        // 1000 and size 500 they span x 0 to 500.
        this.leftPad = new PadSprite(images.leftPadImage, 1, (width / 2.0f) - this.buttonSize, (this.height / 2.0f) - (this.buttonSize / 2.0f) + heightHeader, this.buttonSize, this.buttonSize);
        Log.e("xxx", "width: heightBackground:" + this.height + " heightHeader:" + heightHeader);
        this.midLeftPad = new PadSprite(images.midLeftPadImage, 2, (width / 2.0f) - this.buttonSize, (this.height / 2.0f) - (this.buttonSize / 2.0f) + heightHeader, this.buttonSize, this.buttonSize);
        Log.e("xxx", "width: heightBackground:" + this.height + " heightHeader:" + heightHeader);
        this.farLeftPad = new PadSprite(images.farLeftPadImage, 3, (width / 2.0f) - this.buttonSize, (this.height / 2.0f) - (this.buttonSize / 2.0f) + heightHeader, this.buttonSize, this.buttonSize);
        // Two play-image sprites, each covering half the play area, are built but kept in no
        // field. The left one links to leftPad, and the right one gets no link here.
        new PadSprite(images.playImage, 1, 0.0f, heightHeader, width / 2.0f, this.height).linkedPad = this.leftPad;
        new PadSprite(images.playImage, 4, width / 2.0f, heightHeader, width / 2.0f, this.height);
    }

    // Checks whether the point lies in the cell a third of the width wide and half the height tall
    // whose top-left corner is at the given fractions of the layout's width and height.
    public static boolean isInCell(PadLayout padLayout, Point point, float xFraction, float yFraction) {
        float width = padLayout.width;
        float left = xFraction * width;
        float height = padLayout.height;
        float top = yFraction * height;
        // Rect.contains includes the left and top edges and excludes the right and bottom ones,
        // and the int casts round down, so cells share borders without overlapping. Width 900
        // gives columns starting at 0, 299 and 599.
        return new Rect((int) left, (int) top, (int) (left + width * 0.3333F), (int) (top + height * 0.5F))
                .contains(point.x, point.y);
    }
}
