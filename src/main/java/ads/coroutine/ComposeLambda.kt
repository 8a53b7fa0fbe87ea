/*
 * Packs several callbacks into one two-argument function and selects the body by label. Most
 * labels treat the arguments as a composer and an integer of changed flags, then forward the
 * captured first and second values to one call with a fixed flags constant. Label 5 works
 * differently: it receives a node and a dispatched element, splices entities into linked
 * structures, and returns the node that later elements should attach to.
 */
package ads.coroutine

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt

class ComposeLambda(
    val label: Int,
    val first: Any?,
    val second: Any?
) : Function2<Any?, Any?, Any?> {

    /**
     * The changed argument is accepted but not stored; only label, first and second reach the
     * primary constructor.
     */
    constructor(first: Any?, second: Any?, changed: Int, label: Int) : this(label, first, second)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (label) {
            0 -> {
                val composer = p1 as m0.p_2
                (p2 as Number).toInt()
                cf.a_2.b(first as y0.j_2, second as Function1<*, *>?, composer, 7)
                Unit
            }

            1 -> {
                val composer = p1 as m0.p_2
                (p2 as Number).toInt()
                cf.b_2.e(first as c0.g_2?, second as m0.t0_2<*>?, composer, 49)
                Unit
            }

            2 -> {
                val composer = p1 as m0.p_2
                val composeChanged = (p2 as Number).toInt()

                val lambdaHolder = (second as h1.n0_2).h

                // Masking with 0xb keeps only those flag bits. A value of 2, together with
                // composer.y() returning true, calls composer.O() instead of the content call.
                if ((composeChanged and 0xb) == 2 && composer.y()) {
                    composer.O()
                } else {
                    (first as u0.e_2).c(lambdaHolder.g, lambdaHolder.h, composer, 0)
                }
                Unit
            }

            3 -> {
                val composer = p1 as m0.p_2
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.y()) {
                    composer.O()
                } else {
                    com.bumptech.glide.f_2.d(first as h1.j0_2?, second as Map<*, *>?, composer, 64, 0)
                }
                Unit
            }

            4 -> {
                val composer = p1 as m0.p_2
                (p2 as Number).toInt()
                j0.e0_2.a(first as y1.o_2?, second as u0.e_2?, composer, 49)
                Unit
            }

            5 -> {
                // This is a var because a matching provider replaces it. The value returned is
                // therefore the newly inserted provider, or the input node when nothing was
                // inserted.
                var dispatchedProducer = p1 as s1.d0_2
                val dispatched = p2 as y0.i_2
                val origin = first as s1.t_2?

                if (dispatched is r1.a_2) {
                    // Reuse the consumer entity already registered for this modifier, or create one.
                    val token = second as o0.e_2<*>
                    // token.c is read as the number of used slots in token.a. With a size of 0 the
                    // loop is skipped and index stays -1, so a new consumer node is built.
                    val size = token.c
                    var index = -1
                    if (size > 0) {
                        val items = token.a
                        for (i in 0 until size) {
                            if ((items[i] as s1.c0_2).b === dispatched) {
                                index = i
                                break
                            }
                        }
                    }
                    val sourceNode: s1.c0_2
                    if (index < 0) {
                        sourceNode = s1.c0_2(dispatchedProducer, dispatched)
                    } else {
                        // The entry taken from index is reused, and its field a is pointed at the
                        // current node.
                        sourceNode = token.j(index) as s1.c0_2
                        sourceNode.a = dispatchedProducer
                    }
                    dispatchedProducer.f.b(sourceNode)
                }

                if (dispatched is r1.b_2) {
                    // Unlink the provider entity for this modifier if present, then put it right after the current one.
                    var provider = dispatchedProducer.c
                    // Walks forward through the c links to find a provider that wraps this exact
                    // element, compared by identity.
                    while (provider != null && provider.b !== dispatched) {
                        provider = provider.c
                    }
                    if (provider == null) {
                        provider = s1.d0_2(origin, dispatched)
                    } else {
                        // Detaching a found provider patches both neighbours, so the list stays
                        // linked before the provider is reinserted.
                        val previous = provider.d
                        if (previous != null) {
                            previous.c = provider.c
                        }
                        val following = provider.c
                        if (following != null) {
                            following.d = previous
                        }
                    }
                    // The provider is inserted after the current node. For a chain A -> B,
                    // inserting P gives A -> P -> B, with P.d = A and B.d = P.
                    provider.c = dispatchedProducer.c
                    val following = dispatchedProducer.c
                    if (following != null) {
                        following.d = provider
                    }
                    dispatchedProducer.c = provider
                    provider.d = dispatchedProducer
                    dispatchedProducer = provider
                }
                dispatchedProducer
            }

            else -> {
                val composer = p1 as m0.p_2
                (p2 as Number).toInt()
                AndroidCompositionLocals_androidKt.a(first as t1.p_2?, second as Function2<*, *, *>?, composer, 9)
                Unit
            }
        }
    }
}
