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
    private val resources = context.resources

    val isFreeVersion: Boolean get() = !isPremium
    /** Screens 600 dp wide and wider. */
    val isTablet: Boolean get() = resources.configuration.smallestScreenWidthDp >= 600
    /** The side inset of the display cutout, as the main screen saved it. */
    val sidePadding: Int get() = preferences.getInt("$prefix.safemargin", 0)

    /** Bought: a purchase that the billing service reported (BillingHelper keeps it). */
    val isPremium: Boolean get() = preferences.getBoolean("$prefix.premium", false)

    fun isAdsRemoved() = isPremium

    /** The setting that the main screen restarts for when it changes: the screen's rotation. */
    fun readSettingsFlag() = preferences.getBoolean("$prefix.rotate", false)

    fun isTutorialEnabled() = preferences.getBoolean("$prefix.showstartuptip", true)

    fun isDailyLessonEnabled() = preferences.getInt("$prefix.enabledailylessondialogg", 1) != 0

    /** Restricted: the user said no to sending data (no review prompt, no data item). */
    fun isRestricted() = !preferences.getBoolean("$prefix.senddata", true)

    val systemBarInset: Int get() = sidePadding

    /** Records a purchase (BillingHelper, when billing reports one). */
    fun setPremium(premium: Boolean) = preferences.edit().putBoolean("$prefix.premium", premium).apply()

    companion object {
        @Volatile
        private var instance: AppSettings? = null

        @JvmStatic
        fun getInstance(context: Context): AppSettings =
            instance ?: synchronized(this) { instance ?: AppSettings(context.applicationContext).also { instance = it } }
    }
}
