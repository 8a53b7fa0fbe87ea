package callbacks

/** A callback a screen runs when it closes. */
fun interface Callback {
    fun invoke()
}
