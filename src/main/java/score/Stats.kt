package score

import android.os.SystemClock

/** The score of one run: grades by count, streaks, and the intervals between the taps. */
class Stats {
    var actualInterval = 0L
    var expectedInterval = 0L
    var skipNext = false
    val accuracies = ArrayList<Double>()
    var score = 0
    var maxScore = 0L
    val intervals = ArrayList<Long>()
    var streak = 0
    var bestStreak = 0
    var perfectCount = 0
    var greatCount = 0
    var goodCount = 0
    var okCount = 0
    var missCount = 0
    val times = ArrayList<Long>()

    /** Records the time of the tap just made. */
    fun markTime() {
        times.add(SystemClock.uptimeMillis())
    }
}
