package ads.coroutine

/**
 * Keeps the latest coordinates and a callback read from the scope. The coordinates go to the
 * callback when e0() is true, and null goes to it otherwise. t swaps callbacks and sends null to
 * the old one when the scope provides none.
 */
class PositionTracker : r1.a_2, q1.o_2 {

    var pending: ((q1.k?) -> Unit)? = null

    var last: q1.k? = null

    override fun n(coordinates: q1.k) {
        last = coordinates
        if ((coordinates as s1.z_2).e0()) {
            val current = last
            if (current != null && (current as s1.z_2).e0()) {
                pending?.invoke(last)
            }
        } else {
            pending?.invoke(null)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun t(scope: r1.c_2) {
        val p = scope.a(a0.k0.a) as ((q1.k?) -> Unit)?
        if (p == null) pending?.invoke(null)
        pending = p
    }
}
