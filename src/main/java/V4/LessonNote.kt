package V4

import java.io.Serializable

/** One note of a lesson: the pad sound to hit and its time in the lesson, in milliseconds. */
class LessonNote(val sound: Int, val time: Long) : Serializable
