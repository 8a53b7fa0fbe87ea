/*
 * Builds an a0.k from the captured state and map, ignoring the argument and passing label through,
 * with any label above 1 sent as 2.
 */
package ads.coroutine

class DisposableEffectFactory(
    val scaffoldState: m0.t0_2<*>?,
    val handlerMap: c0.g_2?,
    val label: Int
) : (m0.c0_2) -> a0.k {

    override fun invoke(p1: m0.c0_2): a0.k {
        return when (label) {
            0 -> a0.k(scaffoldState, handlerMap, 0)
            1 -> a0.k(scaffoldState, handlerMap, 1)
            else -> a0.k(scaffoldState, handlerMap, 2)
        }
    }
}
