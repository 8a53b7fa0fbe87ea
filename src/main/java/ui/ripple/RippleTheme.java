/*
 * Provides a ripple's alpha set and its content color, each computed with the composer; the color
 * is returned as a long.
 */
package ui.ripple;

import m0.p_2;

public interface RippleTheme {

    RippleAlpha rippleAlpha(p_2 composer);

    long contentColor(p_2 composer);
}
