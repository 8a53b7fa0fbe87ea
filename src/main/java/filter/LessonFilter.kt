package filter

import android.content.Context
import app.lesson.AppSettings
import com.ralvaria.kolb_general.api.dto.lesson.LessonDTO
import playlist.PlayList
import state.AppState

/** The playlist a lesson list shows (saved per list [kind]) and the lessons it keeps. */
object LessonFilter {
    @JvmStatic
    fun getSelection(kind: Int, context: Context): PlayList? {
        val settings = AppSettings.getInstance(context)
        val name = settings.preferences.getString(settings.prefix + ".playlist" + kind, null)
        return PlayList.values().firstOrNull { it.name == name }
    }

    @JvmStatic
    fun saveSelection(context: Context, kind: Int, playList: PlayList) {
        val settings = AppSettings.getInstance(context)
        settings.preferences.edit().putString(settings.prefix + ".playlist" + kind, playList.name).apply()
    }

    /** The lessons of [playList] (all with none) become AppState's list; [notify] then calls [onFiltered]. */
    @JvmStatic
    fun filterLessons(lessons: MutableList<LessonDTO>, playList: PlayList?, onFiltered: () -> Unit, notify: Boolean) {
        AppState.filtered = if (playList == null) lessons else lessons.filter { it.genre.equals(playList.name, true) }
        if (notify) onFiltered()
    }
}
