/*
 * Bundles three suspending actions behind one suspend function, chosen by the label that each
 * public constructor fixes. Label 0 runs a helper with the lifecycle and forwarders, but only when
 * not initially visible. Label 1 either collects a flow tied to the view's lifecycle owner into
 * a0.f0_2, or, when given false, calls into the owner's d field with false. The remaining label
 * emits an event, built from the visibility flag and the display node, into the creative's shared
 * state. All three return Unit.
 */
package ads.coroutine

import android.view.View
import app.events.d1_2
import app.events.i1_2
import app.events.u1
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class LifecycleCollector private constructor(
    val label: Int,
    val first: Any?,
    val initialVisible: Boolean,
    val second: Any?
) : suspend (Any?) -> Any? {

    constructor(
        creativeNode: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid.a_2?,
        visible: Boolean,
        displayNode: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.w_2?
    ) : this(2, creativeNode, visible, displayNode)

    /**
     * The flag is fixed to false here because label 1 reads its boolean from the argument, not
     * from the constructor.
     */
    constructor(owner: zn.q_2<Boolean>?, view: View?) : this(1, owner, false, view)

    constructor(
        initialVisible: Boolean,
        lifecycle: m0.t0_2<*>?,
        forwarders: c0.g_2?
    ) : this(0, lifecycle, initialVisible, forwarders)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(p1: Any?): Any? {
        when (label) {
            0 -> {
                if (!initialVisible) {
                    val lifecycle = first as m0.t0_2<*>?
                    val forwarders = second as c0.g_2?
                    suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
                        a0.h0_2.b(forwarders, cont, lifecycle)
                    }
                }
                return Unit
            }

            1 -> {
                // The argument must be a non-null Boolean; anything else fails the cast.
                val start = p1 as Boolean
                val owner = first as zn.q_2<Boolean>?
                if (start) {
                    val view = second as View?
                    val lifecycleOwner = androidx.lifecycle.s0_2.e(view)
                    val lifecycle = lifecycleOwner?.lifecycle
                    // The lifecycle-based flow is built only when both the owner and its lifecycle
                    // are present. If either is null, the code falls back to the d1_2 flow, so
                    // collection still runs.
                    val lifecycleFlow: ao.l<*> = if (lifecycleOwner != null && lifecycle != null) {
                        android.support.v4.media.session.b_2.f(i1_2.h(a0.e0_2(lifecycle, null, 20)))
                    } else {
                        d1_2(androidx.work.e_2(2, null, 10))
                    }
                    suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
                        i1_2.k(lifecycleFlow, a0.f0_2(owner, view, null, 11), cont)
                    }
                } else {
                    suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
                        (owner as zn.p_2<Boolean>).d.e(cont, false)
                    }
                }
                return Unit
            }

            else -> {
                val settingsAd =
                    first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid.a_2
                val mutableState = settingsAd.i as u1<Any?>
                val adEvent = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.u_2(
                    initialVisible,
                    second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.w_2?
                )
                // The emit result is not awaited.
                suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
                    mutableState.emit(adEvent, cont)
                    Unit
                }
                return Unit
            }
        }
    }
}
