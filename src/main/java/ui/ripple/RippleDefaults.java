/*
 * Holds a default n0_2 shape and rememberRippleState, which builds a d_2 from dark = true and the
 * t_2 value returned by m0.c_2.r, and keeps that d_2 in the composer for reuse.
 */
package ui.ripple;

import d1.t_2;

import ui.ripple.d_2;

import m0.p_2;
import m0.t0_2;

import z.n0_2;

public abstract class RippleDefaults {

    public static final n0_2 defaultShape = new n0_2(15, z.q_2.a, 0);

    public static final d_2 rememberRippleState(p_2 composer, int changed, int index) {
        composer.S(1635163520);
        t0_2 local = m0.c_2.r(new t_2(t_2.i), composer);
        boolean dark = true;
        k2.d_2 nan = new k2.d_2(Float.NaN);
        composer.S(-3686552);
        // The non-short-circuit | makes both composer.e calls run every time, even when the first
        // returns true.
        boolean state2 = (composer.e(Boolean.valueOf(dark))) | (composer.e(nan));
        Object var = composer.I();
        // A new d_2 is built and passed to b0 only when either e call returned true or
        // composer.I() returns m0.k.a; otherwise the object from I() is reused.
        if ((state2) || var == m0.k.a) {
            var = new d_2(dark, local);
            composer.b0(var);
        }
        composer.p(false);
        d_2 rippleState = (d_2) var;
        composer.p(false);
        return rippleState;
    }
}
