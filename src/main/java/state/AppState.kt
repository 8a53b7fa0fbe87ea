/*
 * The lessons the app knows: the catalogue the lesson server sent (lessonsDto, loaded through api),
 * the list a playlist filter left of it, the lessons downloaded to this device, and the screen that
 * a lesson's result goes back through (currentActivity).
 */
package state

import android.app.Activity
import app.helpers.StorageHelper
import com.google.gson.Gson
import com.ralvaria.kolb_general.api.dto.lesson.LessonDTO
import com.ralvaria.kolb_general.api.dto.lesson.LessonsDTO
import lessons.LessonsApi
import java.io.File

class AppState {
    /** The lessons downloaded to this device: the JSON each download saved beside its notes. */
    fun loadUnlockedLessons(): ArrayList<LessonDTO> {
        val folders = File(StorageHelper(currentActivity).getBaseDir(), "downloaded_lessons").listFiles().orEmpty()
        return folders.map { File(it, it.name + ".json") }.filter { it.isFile }
            .mapTo(ArrayList()) { Gson().fromJson(it.readText(), LessonDTO::class.java) }
    }

    companion object {
        lateinit var currentActivity: Activity
        @Volatile var instance: AppState? = null
        @Volatile var lessonsDto: LessonsDTO? = null
        @Volatile var api: LessonsApi? = null
        /** The lessons of the playlist last filtered (LessonFilter); all of them until then. */
        @Volatile var filtered: List<LessonDTO>? = null

        fun cachedLessons(): List<LessonDTO> = lessonsDto?.lessons ?: emptyList()

        fun lessonList(): List<LessonDTO> = filtered ?: cachedLessons()

        fun findById(id: String): LessonDTO? = cachedLessons().firstOrNull { it.id.toString() == id }
    }
}
