package lessons

import android.content.Context
import app.lesson.AppSettings
import com.google.gson.Gson
import com.ralvaria.kolb_general.api.dto.lesson.LessonsDTO
import responses.Failure
import responses.Success
import java.net.URL

/** The lesson server at [baseUrl]: its catalogue is lessons.json. */
class LessonsApi(private val baseUrl: String) {
    /** Success with the catalogue (LessonsDTO), or Failure with the reason. */
    fun getLessons(): Any = try {
        Success(Gson().fromJson(URL("$baseUrl/lessons.json").readText(), LessonsDTO::class.java))
    } catch (e: Exception) {
        Failure(e.toString())
    }

    companion object {
        /** The server the settings name; none when they name none. */
        @JvmStatic
        fun from(context: Context): LessonsApi? = AppSettings.getInstance(context).lessonServer?.let { LessonsApi(it) }
    }
}
