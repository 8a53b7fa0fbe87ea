package score

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The user's progress in the lessons: each lesson's best score and stars (table score_lesson). */
class ProgressHelper private constructor(context: Context) : SQLiteOpenHelper(context, "lesson_progress.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) =
        db.execSQL("CREATE TABLE score_lesson(lesson_name TEXT PRIMARY KEY, lesson_score REAL, lesson_stars INTEGER)")

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /** The lesson's best score and stars; both null when it has none yet. */
    fun getBestScore(lessonName: String): Pair<Float?, Float?> =
        readableDatabase.rawQuery("SELECT lesson_score, lesson_stars FROM score_lesson WHERE lesson_name = ?", arrayOf(lessonName)).use {
            if (it.moveToFirst()) it.getFloat(0) to it.getFloat(1) else null to null
        }

    companion object {
        @JvmStatic
        fun get(context: Context) = ProgressHelper(context.applicationContext)
    }
}
