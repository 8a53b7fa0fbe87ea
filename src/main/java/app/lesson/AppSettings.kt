/*
 * The app's settings, one instance per process: the shared preferences under the package's key
 * prefix, and what the screens read from them. The tree names this class under several names
 * (general/core/shared/settings/common.SettingsProvider, helpers.AppSettings, AppPreferences);
 * their callers import it under those names.
 */
package app.lesson

import android.content.Context
import android.content.SharedPreferences

class AppSettings private constructor(context: Context) {
    val prefix: String = context.packageName
    val preferences: SharedPreferences = context.getSharedPreferences(prefix + "_preferences", Context.MODE_PRIVATE)

    /** The side inset of a display cutout, as the main screen saved it. */
    val systemBarInset: Int get() = preferences.getInt(prefix + ".safemargin", 0)

    /** True only once a purchase is recorded; the billing stand-in records none. */
    val isPremium: Boolean get() = preferences.getBoolean(prefix + ".premium", false)

    fun setPremium(premium: Boolean) = preferences.edit().putBoolean(prefix + ".premium", premium).apply()

    /** A screen of 600 dp or more at its narrowest; screens keep their orientation free only there. */
    val isTablet: Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    companion object {
        @Volatile
        private var instance: AppSettings? = null

        @JvmStatic
        fun getInstance(context: Context): AppSettings =
            instance ?: synchronized(this) { instance ?: AppSettings(context.applicationContext).also { instance = it } }
    }
}
