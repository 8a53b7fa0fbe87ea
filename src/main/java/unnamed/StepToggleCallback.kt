package unnamed

/** A tap on a grid cell: its row and column. */
fun interface StepToggleCallback {
    fun invoke(row: Int, col: Int)
}
