/*
 * Preset RippleAlpha levels, plus LocalRippleTheme, a c2_2 built from o_2.a.
 */
package ui.ripple;

import ui.ripple.o_2;

import m0.c2_2;

public abstract class RippleConstants {

    /**
     * Each high value is twice the low value, for example dragged 0.16 against 0.08; medium equals
     * low except for pressed, which is 0.1.
     */
    public static final RippleAlpha highRippleAlpha = new RippleAlpha(0.16f, 0.24f, 0.08f, 0.24f);
    public static final RippleAlpha lowRippleAlpha = new RippleAlpha(0.08f, 0.12f, 0.04f, 0.12f);
    public static final RippleAlpha mediumRippleAlpha = new RippleAlpha(0.08f, 0.12f, 0.04f, 0.1f);

    public static final c2_2 LocalRippleTheme = new c2_2(o_2.a);
}
