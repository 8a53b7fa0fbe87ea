/*
 * Computes a ripple radius as half the length of the vector made from the size's two components,
 * plus paddingDp converted through density.z when the ripple is bounded.
 */
package ui.ripple;

import s1.v_2;

public abstract class RippleUtils {

    public static final float paddingDp = 10;

    public static final float computeRippleRadius(v_2 density, boolean bounded, long size) {
        float f = c1.f_2.d(size);
        float b = c1.f_2.b(size);
        long center = com.bumptech.glide.c_2.F(f, b);
        // For example, components 30 and 40 give sqrt(900 + 1600) = 50, so the unbounded radius is
        // 25.
        float c = (float) Math.sqrt(c1.c_2.b(center) * c1.c_2.b(center) + c1.c_2.c(center) * c1.c_2.c(center));

        if (bounded) {
            return (c / 2.0f) + density.z(paddingDp);
        }
        return c / 2.0f;
    }
}
