/*
 * Singleton RippleTheme whose content color is the constant t_2.b. Its ripple alpha depends on
 * c0_2.k of that same color: above 0.5 selects highRippleAlpha, otherwise lowRippleAlpha. Each
 * method starts with composer.S and a fixed key, and every branch ends with composer.p(false).
 */
package ui.ripple;

import d1.c0_2;
import d1.t_2;

import m0.p_2;

public final class DefaultRippleTheme implements RippleTheme {

    public static final DefaultRippleTheme INSTANCE = new DefaultRippleTheme();

    @Override
    public final long contentColor(p_2 composer) {
        composer.S(2042140174);
        long contentColor;
        contentColor = t_2.b;
        if (c0_2.k(contentColor) > 0.5) {
            composer.p(false);
        } else {
            composer.p(false);
        }
        return contentColor;
    }

    @Override
    public final RippleAlpha rippleAlpha(p_2 composer) {
        composer.S(-1629816343);
        RippleAlpha ra;
        // For example, a value of 0.9 selects pressed alpha 0.24, while 0.3 selects 0.12.
        if (c0_2.k(t_2.b) > 0.5) {
            ra = RippleConstants.highRippleAlpha;
            composer.p(false);
        } else {
            ra = RippleConstants.lowRippleAlpha;
            composer.p(false);
        }
        return ra;
    }
}
