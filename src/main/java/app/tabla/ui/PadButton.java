/*
 * Touch area whose reaction depends on which owner built it: a PadSprite (type 0), a PadLayout
 * (type 1) or a HeaderPanel (type 2). onAreaTouched casts owner back according to type, and each
 * constructor sets a type that matches its owner. A pad area presses its pad on an opaque hit, the
 * layout area presses one of six buttons by grid cell, and the header area shows a delayed prompt
 * while its pad is visible.
 */
package app.tabla.ui;

import android.graphics.Color;
import android.graphics.Point;

import cynelix.ui.HeaderPanel;
import app.tabla.pad.PadSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public final class PadButton extends eq.a_2 {
    public final int type;
    public final Object owner;

    /**
     * Header area: placed at y 0 with an x given by the caller.
     */
    public PadButton(HeaderPanel headerPanel, float x, float width, float height, TextureRegion texture) {
        super(x, 0.0f, width, height, texture);
        this.type = 2;
        this.owner = headerPanel;
    }

    /**
     * Layout area: placed at x 0. PadLayout passes its header height as y, so the area starts
     * below the header.
     */
    public PadButton(PadLayout padLayout, float y, float width, float height, TextureRegion texture) {
        super(0.0f, y, width, height, texture);
        this.type = 1;
        this.owner = padLayout;
    }

    public PadButton(PadSprite pad, float x, float y, float width, float height, TextureRegion texture) {
        super(x, y, width, height, texture);
        this.type = 0;
        this.owner = pad;
    }

    @Override
    public final boolean onAreaTouched(TouchEvent touchEvent, float x, float y) {
        switch (this.type) {
            case 0:
                {
                    PadSprite pad = (PadSprite) this.owner;
                    // Stays false for moves, ups, transparent pixels and any exception, such as
                    // getPixel throwing for a point outside the bitmap.
                    boolean touched = false;
                    try {
                        // Only opaque pixels of the pad image count as a hit.
                        if (touchEvent.isActionDown() && Color.alpha(pad.bitmap.getPixel((int) x, (int) y)) != 0) {
                            pad.press();
                            touched = true;
                        }
                    } catch (Exception e) {
                        // The touch is then not counted.
                    }
                    return touched;
                }
            case 1:
                {
                    PadLayout padLayout = (PadLayout) this.owner;
                    boolean touched;
                    if (touchEvent.isActionDown()) {
                        // The header is split into a 3x2 grid of cells, one per corner button.
                        Point point = new Point((int) x, (int) y);
                        // The cells are tried in order, and the first one that contains the point
                        // wins. With width 900 and height 400, point (400, 250) misses the three
                        // top cells and the bottom-left one, so it presses the bottom-middle
                        // button.
                        if (PadLayout.isInCell(padLayout, point, 0.0F, 0.0F)) {
                            padLayout.topLeftButton.press();
                        } else if (PadLayout.isInCell(padLayout, point, 0.3333F, 0.0F)) {
                            padLayout.topMiddleButton.press();
                        } else if (PadLayout.isInCell(padLayout, point, 0.6666F, 0.0F)) {
                            padLayout.topRightButton.press();
                        } else if (PadLayout.isInCell(padLayout, point, 0.0F, 0.5F)) {
                            padLayout.bottomLeftButton.press();
                        } else if (PadLayout.isInCell(padLayout, point, 0.3333F, 0.5F)) {
                            padLayout.bottomMiddleButton.press();
                        } else if (PadLayout.isInCell(padLayout, point, 0.6666F, 0.5F)) {
                            padLayout.bottomRightButton.press();
                        }
                        // Any down touch is reported as handled even when no cell matched. An
                        // example is x 899 at width 900, which falls just past the last cell's
                        // exclusive right edge.
                        touched = true;
                    } else {
                        touched = false;
                    }
                    return touched;
                }
            default:
                // Header area: anything but a down touch, or a down touch while the pad is hidden,
                // returns false.
                if (touchEvent.isActionDown()) {
                    HeaderPanel headerPanel = (HeaderPanel) this.owner;
                    // Only reacts while the header's pad shows (alpha above zero).
                    if (headerPanel.pad.getAlpha() > 0.0F) {
                        headerPanel.activity.showDelayedPrompt();
                        return true;
                    }
                }
                return false;
        }
    }
}
