/*
 * Touch handler for the two TapButton pads of a ButtonRow. It checks the owner's leftPad or
 * rightPad alpha and then calls the host. Returning false when nothing matched leaves the event
 * unconsumed.
 */
package cynelix.ui;

import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public final class TapButton extends eq.a_2 {
    public final int index;
    public final ButtonRow owner;

    public TapButton(ButtonRow owner, float x, float width, float height, TextureRegion texture, int index) {
        super(x, 0.0f, width, height, texture);
        this.index = index;
        this.owner = owner;
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, float localX, float localY) {
        // Index 0 is the left button, and any other index records. Each acts only when event.isActionDown()
        // holds and its pad's alpha is positive.
        switch (index) {
            case 0:
                if (!event.isActionDown() || !(this.owner.leftPad.getAlpha() > 0.0f))
                    break;
                this.owner.host.stopAndShowInterstitial();
                return true;
            default:
                if (!event.isActionDown() || !(this.owner.rightPad.getAlpha() > 0.0f))
                    break;
                // Only variant 1 of ButtonRow builds TapButtons. There the record pad is rightPad
                // at index 1.
                this.owner.host.startRecording();
                return true;
        }
        return false;

    }
}
