/*
 * Wraps several suspending jobs in one suspend function object and picks the job by the label
 * fixed at construction. Labels 0 and 1 pass the forwarders object, the caller's continuation and
 * the state to two helper calls. Labels 2 and 3, and any other label, collect forwarders.a into a
 * collector built over a fresh list, the state and a mode of 0, 1 or 2. Every branch returns Unit
 * once its suspension resumes.
 */
package ads.coroutine

import java.util.ArrayList
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class CollectionCoroutine(
    val label: Int,
    val forwarders: c0.g_2,
    val state: m0.t0_2<*>?
) : suspend (xn.a0_2) -> Any? {

    /**
     * The secondary constructor always selects label 1, so callers that use it always get the
     * second helper call.
     */
    constructor(state: m0.t0_2<*>?, forwarders: c0.g_2) : this(1, forwarders, state)

    override suspend fun invoke(p1: xn.a0_2): Any? {
        when (label) {
            0 -> {
                suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
                    a0.h0_2.a(forwarders, cont, state)
                }
                return Unit
            }

            1 -> {
                suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
                    a0.h0_2.b(forwarders, cont, state)
                }
                return Unit
            }

            2 -> {
                // Each call creates a new list, so nothing gathered by one collection is visible
                // to a later call.
                val navActions = ArrayList<Any?>()
                val actionFlow = forwarders.a
                val collector = c0.c_2(navActions, state, 0)

                // Collecting never completes normally.
                suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
                    actionFlow.collect(collector, cont)
                    COROUTINE_SUSPENDED
                }
                return Unit
            }

            3 -> {
                val actions = ArrayList<Any?>()
                val adActionFlow = forwarders.a
                val collector = c0.c_2(actions, state, 1)

                suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
                    adActionFlow.collect(collector, cont)
                    COROUTINE_SUSPENDED
                }
                return Unit
            }

            else -> {
                val pendingActions = ArrayList<Any?>()
                val mutableActions = forwarders.a
                val collector = c0.c_2(pendingActions, state, 2)

                suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
                    mutableActions.collect(collector, cont)
                    COROUTINE_SUSPENDED
                }
                return Unit
            }
        }
    }
}
