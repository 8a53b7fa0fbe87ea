package N4

/** Told when a recording has been finished; with the recorder's result flag. */
fun interface ResultCallback {
    operator fun invoke(result: Boolean)
}
