/*
 * Wraps a downstream FlowCollector and rewrites each value according to a fixed integer strategy
 * before forwarding it. Every emit call dispatches on strategy: some branches filter (dropping
 * nulls, non-positive numbers or degenerate sizes), others map every value to a new one, and the
 * fallback unwraps a state object. The collector keeps no state besides its two constructor
 * fields. Each value must have the type its strategy casts to, or the cast throws
 * ClassCastException.
 */
package app.events

import kotlin.coroutines.coroutineContext
import kotlin.math.roundToInt
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards values to [downstream]; [strategy] selects how each value is filtered or mapped first.
 */
class SwitchingCollector(
    @JvmField val downstream: FlowCollector<Any?>,
    @JvmField val strategy: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (strategy) {
            0 -> {
                // Checking cancellation first makes a cancelled collecting coroutine throw
                // CancellationException instead of forwarding.
                coroutineContext.ensureActive()
                downstream.emit(value)
            }

            1 -> if (value != null) downstream.emit(value)
            2 -> {
                // Null and anything other than a u_2 are dropped silently.
                val property = value as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.v_2?
                (property as? com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.u_2)?.let {
                    downstream.emit(it)
                }
            }

            // toInt truncates, so 3 passes while 0.7, 0 and -2 are dropped.
            3 -> if ((value as Number).toInt() > 0) downstream.emit(value)
            4 -> if ((value as xm.r_2).a == 0) downstream.emit(value)
            5 -> {
                // Always emits a Boolean: s_2 and u_2 contribute a flag, t_2, v_2 and null give
                // false, and any other subtype throws.
                val event = value as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.w_2?
                val flag = when (event) {
                    is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.s_2 -> event.a.m
                    is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.u_2 -> event.a.o
                    is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.t_2,
                    is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.v_2,
                    null -> false

                    else -> throw NoWhenBranchMatchedException()
                }
                downstream.emit(flag)
            }

            6 -> {
                // Zero maps to the single value c_2.a, and any other count is wrapped, so 5
                // becomes d_2(5).
                val remaining = (value as xm.r_2).a
                downstream.emit(
                    if (remaining == 0) {
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.c_2.a
                    } else {
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.d_2(remaining)
                    }
                )
            }

            // Emits the field a, or null when the value itself is null.
            7 -> downstream.emit(
                (value as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.t_2?)?.a
            )

            8 -> {
                val packed = (value as c1.f_2).a
                // Unspecified maps to the original size, non-positive sizes are dropped
                val size: s8.f_2? = if (packed == c1.f_2.c) {
                    // Both axes must be at least 0.5 so that rounding gives at least 1 pixel, for
                    // example a 0.4-wide size is dropped.
                    s8.f_2.c
                } else if (c1.f_2.d(packed) >= 0.5 && c1.f_2.b(packed) >= 0.5) {
                    val width = c1.f_2.d(packed)
                    // roundToInt throws on NaN, so non-finite measures become s8.b_2.r instead,
                    // while 12.5 rounds to 13.
                    val widthDimension: x8.a_2 = if (!width.isInfinite() && !width.isNaN()) {
                        s8.a_2(c1.f_2.d(packed).roundToInt())
                    } else {
                        s8.b_2.r
                    }
                    val height = c1.f_2.b(packed)
                    val heightDimension: x8.a_2 = if (!height.isInfinite() && !height.isNaN()) {
                        s8.a_2(c1.f_2.b(packed).roundToInt())
                    } else {
                        s8.b_2.r
                    }
                    s8.f_2(widthDimension, heightDimension)
                } else {
                    null
                }
                if (size != null) downstream.emit(size)
            }

            9 -> {
                val constraints = (value as k2.a_2).a
                // A zero from e or d drops the value; otherwise, for each axis, c or b decides
                // between a fixed dimension taken from e or d and s8.b_2.r.
                val size: s8.f_2? = if (k2.a_2.e(constraints) != 0 && k2.a_2.d(constraints) != 0) {
                    val widthDimension: x8.a_2 = if (k2.a_2.c(constraints)) {
                        s8.a_2(k2.a_2.e(constraints))
                    } else {
                        s8.b_2.r
                    }
                    val heightDimension: x8.a_2 = if (k2.a_2.b(constraints)) {
                        s8.a_2(k2.a_2.d(constraints))
                    } else {
                        s8.b_2.r
                    }
                    s8.f_2(widthDimension, heightDimension)
                } else {
                    null
                }
                if (size != null) downstream.emit(size)
            }

            else -> {
                // t0_2 rethrows its stored error, c_2 forwards its payload, i0_2 and c1_2 raise
                // IllegalStateException, and null reaches the NoWhenBranchMatchedException branch.
                val state = value as t3.b1_2?
                when (state) {
                    is t3.t0_2 -> throw state.b
                    is t3.c_2 -> downstream.emit(state.b)
                    is t3.i0_2, is t3.c1_2 -> error("This is a bug in DataStore. Please file a bug at: " +
                        "https://issuetracker.google.com/issues/new?component=907884&template=1466542")

                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
