/*
 * Builds a transparent panel of up to six equal-width MenuButton pads. The variant's layout
 * decides which pads exist and in which slot each one sits. The pad fields stay null for buttons
 * the layout leaves out. MenuButton reads these fields back through its owner when touched. The
 * state methods fade all pads in or out through the CyneLixBase helpers, and those helpers skip
 * the null ones. startPulseLoop and clearEffects start and stop a looping scale on stopPad.
 */
package cynelix.ui;

import app.lesson.ButtonSprites;
import app.lesson.TablaActivityBase;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import java.util.List;

public class DrumKitPanel extends CyneLixBase {
    public final TablaActivityBase activity;
    public final float padWidth;
    /**
     * The slot that holds stopPad, e.g. 3 for variant 0. It is not set when the layout has no code
     * 1.
     */
    public int selectedIndex;
    public final ButtonSprites kit;
    public MenuButton pad0;
    public MenuButton pad1;
    public MenuButton pad6;
    public MenuButton pad7;
    public MenuButton stopPad;
    public MenuButton recordPad;
    public MenuButton pad9;
    public MenuButton playPad;

    public MenuButton clearPad;
    public eq.a_2 undoPad;

    public DrumKitPanel(float x, float y, float width, float height, int variant, TablaActivityBase activity, ButtonSprites sprites) {
        super(x, y, width, height);
        this.activity = activity;
        // Six slots fill the width; layouts with fewer codes leave the right-hand slots empty.
        this.padWidth = width / 6.0F;
        this.kit = sprites;
        this.setColor(1.0F, 1.0F, 1.0F, 0.0F);

        // Buttons shown for each panel variant, left to right
        int[] layout = switch (variant) {
            // Layout codes are not the same as MenuButton indexes. For example, code 6 builds pad0
            // with index 0, code 10 builds pad1 with index 1, and code 0 builds playPad with index
            // 2.
            case 0 -> new int[]{0, 3, 4, 1, 2, 10};
            case 1, 2 -> new int[]{0, 5, 6, 1, 2, 10};
            case 3 -> new int[]{0, 7, 1, 2, 10};
            case 4 -> new int[]{0, 3, 1, 2, 10};
            case 5 -> new int[]{0, 1, 2, 10};
            case 6 -> new int[]{0, 8, 1, 2, 10};
            case 7 -> new int[]{0, 9, 1, 2, 10};
            case 8 -> new int[]{0, 4, 1, 2, 10};
            default -> new int[]{0};
        };

        // Slot n is placed at x = n * padWidth, so with a width of 600, slot 3 starts at 300.
        for (int slot = 0; slot < layout.length; ++slot) {

            switch (layout[slot]){
                case 0:
                    playPad = new MenuButton(this, (float) slot * this.padWidth, this.padWidth, F, kit.playTexture, 2);
                    playPad.D = true;
                    super.attachChild(playPad);
                    break;
                case 1:
                    selectedIndex = slot;
                    stopPad = new MenuButton(this, (float) slot * this.padWidth, this.padWidth, F, kit.stopTexture, 3);
                    stopPad.D = true;
                    super.attachChild(stopPad);
                    break;
                case 2:
                    recordPad = new MenuButton(this, (float) slot * this.padWidth, this.padWidth, F, kit.recordTexture, 4);
                    recordPad.D = true;
                    super.attachChild(recordPad);
                    break;
                case 3:
                    clearPad = new MenuButton(this, (float) slot * this.padWidth, this.padWidth, F, kit.clearTexture, 5);
                    clearPad.D = true;
                    super.attachChild(clearPad);
                    break;
                case 4:
                    undoPad = new MenuButton(this, (float) slot * this.padWidth, this.padWidth, F, kit.undoTexture, 7);
                    undoPad.D = true;
                    super.attachChild(undoPad);
                    break;
                case 5:
                    pad6 = new MenuButton(this, (float) slot * this.padWidth, this.padWidth, F, kit.pad6Texture, 6);
                    pad6.D = true;
                    super.attachChild(pad6);
                    break;
                case 6:
                    pad0 = new MenuButton(this, (float) slot * this.padWidth, this.padWidth, F, kit.pad0Texture, 0);
                    pad0.D = true;
                    super.attachChild(pad0);
                    break;
                case 7:
                    pad7 = new MenuButton(this, (float) slot * this.padWidth, this.padWidth, F, kit.pad7Texture, 10);
                    pad7.D = true;
                    super.attachChild(pad7);
                    break;
                case 8:
                    // Codes 4 and 8 both fill undoPad, with indexes 7 and 8 and different
                    // textures. No shown layout contains both.
                    undoPad = new MenuButton(this, (float) slot * this.padWidth, this.padWidth, F, kit.undoAltTexture, 8);
                    undoPad.D = true;
                    super.attachChild(undoPad);
                    break;
                case 9:
                    pad9 = new MenuButton(this, (float) slot * this.padWidth, this.padWidth, F, kit.pad9Texture, 9);
                    pad9.D = true;
                    super.attachChild(pad9);
                    break;
                case 10:
                    pad1 = new MenuButton(this, (float) slot * this.padWidth, this.padWidth, F, kit.pad1Texture, 1);
                    pad1.D = true;
                    super.attachChild(pad1);
                    break;
            }
        }

    }
    /**
     * Loops stopPad between scale 1 and 1.18, taking 0.5 s each way. When the layout has no code
     * 1, stopPad is null, the call throws, and the exception is swallowed.
     */
    public final void startPulseLoop() {
        yp.a_2 node = this.stopPad;

        try {
            ScaleModifier scaleUp = new ScaleModifier(0.5f, 1.0f, 1.18f);
            ScaleModifier scaleDown = new ScaleModifier(0.5f, 1.18f, 1.0f);
            SequenceEntityModifier sequence = new SequenceEntityModifier(scaleUp, scaleDown);
            node.registerEntityModifier(new LoopEntityModifier(sequence));
        } catch (Exception ignored) {
        }

    }
    /**
     * Sets pressState to 0, resets clearPad's modifiers and rotation, then fades in every pad that
     * exists. FillKitPanel overrides this and sets a different pressState afterwards.
     */
    public void applyIdleState(boolean enabled) {
        pressState = 0;

        if (clearPad != null) {
            clearPad.clearEntityModifiers();
            clearPad.setRotation(0);
            clearPad.u = true;
            clearPad.v = true;
        }

        applyHighlight(playPad, enabled);
        applyHighlight(clearPad, enabled);
        applyHighlight(undoPad, enabled);
        applyHighlight(pad6, enabled);
        applyHighlight(pad0, enabled);
        applyHighlight(pad7, enabled);
        applyHighlight(recordPad, enabled);
        applyHighlight(stopPad, enabled);
        applyHighlight(pad9, enabled);
        applyHighlight(pad1, enabled);
    }

    /**
     * Does the same clearPad reset, but fades every pad out. With enabled false the pads drop to
     * alpha 0 at once and stop taking taps. pressState is left as it is.
     */
    public final void applyDisabledState(boolean enabled) {
        if (clearPad != null) {
            clearPad.clearEntityModifiers();
            clearPad.setRotation(0);
            clearPad.u = true;
            clearPad.v = true;
        }

        applyGlow(playPad, enabled);
        applyGlow(clearPad, enabled);
        applyGlow(undoPad, enabled);
        applyGlow(pad6, enabled);
        applyGlow(pad0, enabled);
        applyGlow(pad7, enabled);
        applyGlow(recordPad, enabled);
        applyGlow(stopPad, enabled);
        applyGlow(pad9, enabled);
        applyGlow(pad1, enabled);
    }



    /**
     * Stops the pulse from startPulseLoop but keeps alpha fades on stopPad, then puts its scale
     * back to 1.
     */
    public final void clearEffects() {
        yp.a_2 node = this.stopPad;

        try {
            List<IEntityModifier> actions = node.f;
            if (actions != null) {
                // Drop the looping and scaling effects, keep the rest
                for(int i = actions.size() - 1; i >= 0; --i) {
                    IEntityModifier action = actions.get(i);
                    if (action instanceof LoopEntityModifier || action instanceof ScaleModifier) {
                        actions.remove(i);
                    }
                }
            }

            node.setScaleX(1.0F);
            node.setScaleY(1.0F);
            node.u = true;
            node.v = true;
        } catch (Exception ignored) {
        }

    }
}
