/*
 * Shared base for the transparent panels: it holds a static pressState and static helpers that
 * change a node's alpha or scale through AndEngine entity modifiers. The touch handlers of the
 * buttons only act while a pad's alpha is above zero. Because of that, the alpha helpers here also
 * decide whether a pad takes taps. attachTo has to be called for a pad before the scene will pass
 * it any touches.
 */
package cynelix.ui;

import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;

public abstract class CyneLixBase extends aq.b_2 {

    /**
     * Static, so every panel shares one value. Each state method stores its own fixed code, and
     * the last call wins.
     */
    public static int pressState = 0;
    public CyneLixBase(float x, float y, float width, float height) {
        super(x, y, width, height);
    }

    /**
     * Clears running modifiers, then fades the node from alpha 0 to 1 over 0.5 s, or sets alpha 1
     * at once when enabled is false. A null node is ignored, so panels can pass pads their layout
     * never created.
     */
    public static void applyHighlight(yp.a_2 node, boolean enabled) {
        if (node == null) return;

        node.clearEntityModifiers();
        if (enabled) {
            node.registerEntityModifier(new AlphaModifier(0.5f, 0f, 1f));
        } else {
            node.setAlpha(1f);
        }
    }

    /**
     * The reverse of applyHighlight: it fades from 1 to 0 over 0.5 s, or sets alpha 0 at once.
     * After it finishes, the pad's touch checks fail.
     */
    public static void applyGlow(yp.a_2 node, boolean enabled) {
        if (node == null) return;

        node.clearEntityModifiers();
        if (enabled) {
            node.registerEntityModifier(new AlphaModifier(0.5f, 1f, 0f));
        } else {
            node.setAlpha(0f);
        }
    }
    /**
     * Loops a 1.1 s step that scales 1 to 2.2 while alpha falls from 1 to 0.1. Alpha stays above
     * zero, so the pad still takes taps.
     */
    public static void playBounce(eq.a_2 pad) {
        pad.clearEntityModifiers();

        ScaleModifier scaleUp = new ScaleModifier(1.1f, 1f, 2.2f);
        AlphaModifier colorChange = new AlphaModifier(1.1f, 1f, 0.1f);
        ParallelEntityModifier parallelExp = new ParallelEntityModifier(scaleUp, colorChange);

        LoopEntityModifier actionWrapper = new LoopEntityModifier(parallelExp);
        pad.registerEntityModifier(actionWrapper);
    }

    /**
     * Each half lasts 0.5/3 ≈ 0.167 s, so the pulse takes about a third of a second. Unlike
     * playBounce it does not clear existing modifiers first.
     */
    public static void playPulse(eq.a_2 pad) {
        float pulseScale = 1.4f;
        float duration = 0.5f / 3f;

        ScaleModifier scaleUp = new ScaleModifier(duration, 1f, pulseScale);
        ScaleModifier scaleDown = new ScaleModifier(duration, pulseScale, 1f);

        SequenceEntityModifier sequence = new SequenceEntityModifier(scaleUp, scaleDown);

        pad.registerEntityModifier(sequence);
    }

    /**
     * The scene only forwards touches to registered areas.
     */
    public static void attachTo(eq.a_2 pad, Scene gameLayer) {
        if (pad != null) {
            gameLayer.registerTouchArea(pad);
        }
    }
}
