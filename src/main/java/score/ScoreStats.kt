package score

/** The scoring state that lasts across taps: pair tracking, the expected sound, extra taps and the step being graded. */
object ScoreStats {
    @JvmField var tracking = false
    @JvmField var pairMode = false
    @JvmField var pairPending = false
    @JvmField var pairState = 0
    @JvmField var expectedSound = 0
    @JvmField var extraTaps = 0
    @JvmField var stepIndex = 0
}
