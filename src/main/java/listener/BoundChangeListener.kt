package listener

/** Told of BoundView's new range, in pixels. */
fun interface BoundChangeListener {
    fun onBoundChanged(start: Float, end: Float)
}
