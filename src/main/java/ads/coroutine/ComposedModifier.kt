/*
 * Builds a value inside composition from a three-argument call of element, composer and flags,
 * choosing one of two bodies by label. Each body opens groups with composer.S and reads values
 * through composer.i. Each also keeps an object in the composer's slot across calls: it creates
 * the object when composer.I() returns the m0.k.a marker, stores it with composer.b0, and closes
 * the groups with composer.p(false). The two public constructors fix the label, so the types each
 * body casts to match what its constructor accepted.
 */
package ads.coroutine

import t1.n1_2

class ComposedModifier private constructor(
    val label: Int,
    val square: Any?,
    val factory: Any?,
    val action: Function<*>?
) : (Any?, Any?, Any?) -> Any? {

    constructor(square: Any?, factory: Boolean?, action: Function2<*, *, *>?) : this(1, square, factory, action)

    constructor(square: String?, factory: w1.e_2?, action: Function0<*>?) : this(0, square, factory, action)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (label) {
            0 -> {
                p1 as y0.j_2
                val composer = p2 as m0.p_2
                (p3 as Number).toInt()

                composer.S(-756081143)

                val coroutineScope = composer.i(a0.v0_2.a) as a0.s0_2?

                composer.S(-492369756)
                var container = composer.I()
                if (container === m0.k.a) {
                    container = c0.g_2()
                    composer.b0(container)
                }

                composer.p(false)
                val store = container as c0.g_2

                val visual = cf.b_2.m(
                    y0.h_2.a,
                    store,
                    coroutineScope,
                    true,
                    square as String?,
                    factory as w1.e_2?,
                    action as Function0<*>?
                )

                // This second p(false) closes the outer group opened at the start of the branch;
                // leaving either call out would leave the groups unbalanced.
                composer.p(false)
                visual
            }

            else -> {
                p1 as y0.j_2
                val composer = p2 as m0.p_2
                (p3 as Number).toInt()

                composer.S(1175567217)
                val density = composer.i(t1.o0_2.e) as k2.b_2?
                val direction = composer.i(t1.o0_2.o) as n1_2?

                composer.S(1157296644)
                val changedBlock = composer.e(density)
                var container = composer.I()
                // Unlike label 0, this container is rebuilt whenever composer.e reports that
                // density changed, not only on first use.
                if (changedBlock || container === m0.k.a) {
                    container = o1.v_2(direction, density)
                    composer.b0(container)
                }

                composer.p(false)
                val enabled = factory as Boolean?
                val inspectable = action as Function2<*, *, *>?
                val nodeHolder = container as o1.v_2
                val onBoundsAware = o1.w_2(nodeHolder, inspectable, null)
                m0.c_2.d(nodeHolder, square, enabled, onBoundsAware, composer)

                composer.p(false)
                nodeHolder
            }
        }
    }
}
