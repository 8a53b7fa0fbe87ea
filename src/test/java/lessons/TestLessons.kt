package lessons

import V4.LessonNote
import com.google.gson.Gson
import com.ralvaria.kolb_general.api.dto.lesson.LessonDTO
import com.ralvaria.kolb_general.api.dto.lesson.LessonsDTO
import java.io.File

/** Lessons the tests make, and the lesson server's folder for them. */
object TestLessons {
    val notes = listOf(LessonNote(1, 0), LessonNote(1, 500), LessonNote(4, 1000), LessonNote(1, 1500))

    fun internal(id: Int, name: String) =
        LessonDTO("tabla", id, 1, "", "2024-01-01", name, 0, "", "", "", 0, "yt$id", 0, 0, true, 0, 0, ArrayList(notes), 4)

    /** A lesson of the server at [url]: its notes at lessons/<id>/notes.json, its thumbnail beside them. */
    fun remote(id: Int, name: String, url: String) =
        LessonDTO("tabla", id, 1, "", "2024-01-01", name, 0, "$url/lessons/$id/notes.json", "$url/lessons/$id/thumb.png", "",
            0, "yt$id", 0, 0, false, 0, 0, ArrayList(), 4)

    /** Writes the server's folder: the catalogue of [lessons] and the files of the remote ones. */
    fun serve(root: File, lessons: List<LessonDTO>) {
        File(root, "lessons.json").writeText(Gson().toJson(LessonsDTO("ok", lessons)))
        for (lesson in lessons.filter { !it.internal }) {
            val dir = File(root, "lessons/${lesson.id}").apply { mkdirs() }
            File(dir, "notes.json").writeText(Gson().toJson(notes))
            File(dir, "thumb.png").writeBytes(byteArrayOf(1, 2, 3))
        }
    }
}
