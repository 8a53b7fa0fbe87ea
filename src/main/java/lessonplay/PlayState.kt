package lessonplay

/** The lesson's play state: whether its result screen asked for it to start over. */
object PlayState {
    @JvmField var restartRequested = false
}
