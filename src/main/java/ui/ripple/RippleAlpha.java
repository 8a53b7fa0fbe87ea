/*
 * Immutable value holding four float alpha levels (dragged, focused, hovered, pressed), with
 * equals, hashCode and toString built from all four fields.
 */
package ui.ripple;

public final class RippleAlpha {

    public final float draggedAlpha;
    public final float focusedAlpha;
    public final float hoveredAlpha;
    public final float pressedAlpha;

    /**
     * Parameter order is dragged, focused, hovered, pressed; RippleConstants passes positional
     * literals in that order, so reordering the parameters would silently change those presets.
     */
    public RippleAlpha(float draggedAlpha, float focusedAlpha, float hoveredAlpha, float pressedAlpha) {
        this.draggedAlpha = draggedAlpha;
        this.focusedAlpha = focusedAlpha;
        this.hoveredAlpha = hoveredAlpha;
        this.pressedAlpha = pressedAlpha;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RippleAlpha)) {
            return false;
        }
        RippleAlpha that = (RippleAlpha) other;
        // Primitive float == is used, so a NaN in any field makes two distinct instances unequal,
        // while the identity check above still lets an instance equal itself.
        if (this.draggedAlpha != that.draggedAlpha) {
            return false;
        }
        boolean focused = this.focusedAlpha == that.focusedAlpha;
        if (!focused) {
            return false;
        }
        boolean hovered = this.hoveredAlpha == that.hoveredAlpha;
        if (!hovered) {
            return false;
        }
        boolean pressed = this.pressedAlpha == that.pressedAlpha;
        if (!pressed) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Chains the fields in declaration order through z.e_2.c with multiplier 31, starting from
        // draggedAlpha's hash times 31 and adding pressedAlpha's hash last.
        return Float.hashCode(this.pressedAlpha)
                + z.e_2.c(this.hoveredAlpha, z.e_2.c(this.focusedAlpha, Float.hashCode(this.draggedAlpha) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RippleAlpha(draggedAlpha=");
        sb.append(this.draggedAlpha);
        sb.append(", focusedAlpha=");
        sb.append(this.focusedAlpha);
        sb.append(", hoveredAlpha=");
        sb.append(this.hoveredAlpha);
        sb.append(", pressedAlpha=");
        // The builder already holds text like "RippleAlpha(draggedAlpha=0.16, focusedAlpha=0.24,
        // hoveredAlpha=0.08, pressedAlpha=" when f3.a_2.m receives the pressed value and the
        // closing ')'.
        return f3.a_2.m(sb, this.pressedAlpha, ')');
    }
}
