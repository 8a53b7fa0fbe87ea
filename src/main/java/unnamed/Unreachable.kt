package unnamed

object Unreachable {
    /** A when over a state that has no other values. */
    @JvmStatic
    fun fail(): Nothing = throw NoWhenBranchMatchedException()
}
