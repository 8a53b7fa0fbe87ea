package unnamed

import android.content.Context
import app.lesson.AppSettings

/** The application's settings: for any context, the one AppSettings of the process. */
object App {
    @JvmField
    val settings = Settings

    object Settings {
        fun forContext(context: Context): AppSettings = AppSettings.getInstance(context)
    }
}
