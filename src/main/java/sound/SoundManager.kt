package sound

/** The sound switch that the panel's buttons turn off when they take a touch. */
object SoundManager {
    @JvmField
    var enabled = true
}
