/*
 * A lesson being played on the pads: its steps (the notes hit together at one time, in ms from the
 * start), the notes of the current step still to hit, and the score of the run with the times of
 * the player's taps. finish() ends the current step and moves to the next; past the last step the session
 * is finished.
 */
package game

import android.os.SystemClock
import score.ScoreStats
import score.Stats

class GameSession(val delegate: Any?, val steps: List<Step>) {
    class Step(val time: Long, val notes: List<Note>)

    var active = steps.isNotEmpty()
    var finished = false
    var step = 0
    val pendingNotes: MutableList<Note>? = ArrayList()
    var pairedNote: Note? = null
    var pairTime = 0L
    private val stats = Stats()

    init {
        // intervals are graded between the taps recorded before the current one: from taps 1 and 2 on
        ScoreStats.stepIndex = 1
        if (active) next()
    }

    fun now(): Long = SystemClock.uptimeMillis()

    fun findNote(note: Note): Int = pendingNotes?.indexOf(note) ?: -1

    fun currentStats(): Stats = stats

    /** The time of the player's tap number [index] (from 0), or 0 before it is made. */
    fun timeAt(index: Int): Long = stats.times.getOrElse(index) { 0L }

    /** Ends the current step; past the last one the session is finished. */
    fun finish() {
        if (step >= steps.size) {
            finished = true
            active = false
        } else {
            next()
        }
    }

    /**
     * Loads the next step's notes. A tap on step k grades the interval between the taps of steps
     * k-2 and k-1, so that is the interval expected while step k is played.
     */
    private fun next() {
        pendingNotes!!.clear()
        pendingNotes.addAll(steps[step].notes)
        pairedNote = null
        stats.expectedInterval = if (step >= 2) steps[step - 1].time - steps[step - 2].time else 0L
        step++
    }

    companion object {
        /** A session that nothing plays: taps are not scored. */
        @JvmStatic
        fun idle(delegate: Any?) = GameSession(delegate, emptyList())
    }
}
