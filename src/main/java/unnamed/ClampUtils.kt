package unnamed

object ClampUtils {
    /** [value] held within [min]..[max]. */
    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)
}
