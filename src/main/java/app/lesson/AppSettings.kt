/*
 * The app's settings, one instance per process: the shared preferences under the package's key
 * prefix, and what the screens read from them. The tree names this class under several names
 * (general/core/shared/settings/common.SettingsProvider, helpers.AppSettings, AppPreferences);
 * their callers import it under those names.
 */
package app.lesson

import android.content.Context
import android.content.SharedPreferences
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.ui.DailyLessonWorker
import c5.EffectType
import c5.PedalParameter
import presets.EffectSettings
import ralvaria.com.kolbaudiolib.core.OboeAudioCore
import java.util.concurrent.TimeUnit

class AppSettings private constructor(val context: Context) {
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

    /** The daily-lesson dialog's box stores 2 when ticked and 1 when not; never set, the dialog is on. */
    fun isDailyLessonEnabled() = preferences.getInt("$prefix.enabledailylessondialogg", 0) != 1

    /** Lessons opened from a lesson's result screen (ids); a lesson listed here is open. */
    val lessonsUnlockedList: Set<String> get() = preferences.getStringSet("$prefix.unlockedlessons", null).orEmpty()

    fun unlockLesson(id: String) = preferences.edit().putStringSet("$prefix.unlockedlessons", lessonsUnlockedList + id).apply()

    /** The lesson server's address (its catalogue is lessons.json there); none by default. */
    val lessonServer: String? get() = preferences.getString("$prefix.lessonserver", null)

    /** The daily-lesson reminder: a check once a day (DailyLessonWorker.Reminder), kept if already scheduled. */
    fun scheduleNotifications() {
        val check = PeriodicWorkRequest.Builder(DailyLessonWorker.Reminder::class.java, 1, TimeUnit.DAYS).build()
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("daily_lesson", ExistingPeriodicWorkPolicy.KEEP, check)
    }

    /** Restricted: the user said no to sending data (no review prompt, no data item). */
    fun isRestricted() = !preferences.getBoolean("$prefix.senddata", true)

    val systemBarInset: Int get() = sidePadding

    /** The same inset, as the sequencer pads its bars with it. */
    val navInset: Int get() = sidePadding

    /** Records a purchase (BillingHelper, when billing reports one). */
    fun setPremium(premium: Boolean) = preferences.edit().putBoolean("$prefix.premium", premium).apply()

    /** The loops the user has unlocked (the kit screen), their ids separated by ';'. */
    val loopIds: String get() = preferences.getString("$prefix.loopids", "")!!

    /** The content server downloads go to, in place of the host their address names; unset: the address itself. */
    val contentServer: String? get() = preferences.getString("$prefix.contentserver", null)

    /** The effects manager's constructor (the pedal screens): the same settings of the process. */
    constructor(context: Context, kind: Int) : this(context.applicationContext)

    /** Delay sync: the delay time follows the tempo and the BPM division. */
    var isSync: Boolean
        get() = preferences.getBoolean(prefix + ".sync", false)
        set(value) = preferences.edit().putBoolean(prefix + ".sync", value).apply()

    fun bpmValue(): Float = preferences.getInt(prefix + ".tempo", 120).toFloat()

    fun setTempo(bpm: Int) = preferences.edit().putInt(prefix + ".tempo", bpm).apply()

    /** The effects on in the audio core; on first use, the saved ones marked active are put back on. */
    val effects: LinkedHashMap<EffectType, EffectSettings> by lazy {
        LinkedHashMap<EffectType, EffectSettings>().also { live ->
            for ((settings, active) in storedEffects()) {
                if (active) {
                    live[settings.key] = settings
                    applyEffect(settings, true)
                }
            }
        }
    }

    private fun effectPreferences() = context.getSharedPreferences(EFFECTS, Context.MODE_PRIVATE)

    // Each saved entry reads "<effect id>:<index>:<value>,<index>:<value>,...,isActive:<flag>".
    private fun storedEffects(): List<Pair<EffectSettings, Boolean>> =
        effectPreferences().getStringSet(EFFECTS, null).orEmpty().mapNotNull { entry ->
            val key = EffectType.values().firstOrNull { entry.startsWith(it.id + ":") } ?: return@mapNotNull null
            val values = LinkedHashMap<PedalParameter, Float>()
            for (piece in entry.substringAfter(":").split(",")) {
                val parts = piece.split(":")
                if (parts[0] != "isActive") findParameter(key, parts[0].toInt())?.let { values[it] = parts[1].toFloat() }
            }
            EffectSettings(key, values.keys.toList(), values) to entry.endsWith("isActive:true")
        }

    private fun encode(settings: EffectSettings, active: Boolean): String = settings.key.id + ":" +
        settings.parameters.joinToString(",") { settings.key.parameters.indexOf(it).toString() + ":" + settings.values[it] } +
        ",isActive:" + active

    /** The effect as it is on, else as it was last saved; null when it was never saved. */
    fun findEffect(key: EffectType): EffectSettings? =
        effects[key] ?: storedEffects().firstOrNull { it.first.key == key }?.first

    /** Sends the effect's state and parameters to the audio core (four parameter slots per effect). */
    fun applyEffect(settings: EffectSettings, enabled: Boolean) {
        OboeAudioCore.setEffectEnabled(settings.key.ordinal, enabled)
        for ((parameter, value) in settings.values) {
            OboeAudioCore.setEffectParam(settings.key.ordinal * 4 + settings.key.parameters.indexOf(parameter), value)
        }
    }

    /** Turns the effect on with its default parameters. */
    fun selectEffect(key: EffectType) {
        val settings = EffectSettings(key, key.parameters, key.parameters.associateWith { it.defaultValue ?: 0f })
        effects[key] = settings
        applyEffect(settings, true)
    }

    fun removeEffect(key: EffectType) {
        effects.remove(key)
        OboeAudioCore.setEffectEnabled(key.ordinal, false)
        saveEffects()
    }

    fun clearEffects() {
        effects.clear()
        OboeAudioCore.removeEffects()
    }

    /** Saves the effects on as active; the others keep their last saved parameters, marked inactive. */
    fun saveEffects() {
        val entries = LinkedHashSet<String>()
        for ((settings, _) in storedEffects()) {
            if (settings.key !in effects) entries += encode(settings, false)
        }
        for (settings in effects.values) entries += encode(settings, true)
        effectPreferences().edit().putStringSet(EFFECTS, entries).apply()
    }

    companion object {
        private const val EFFECTS = "SoundEffectsParameters"

        @Volatile
        private var instance: AppSettings? = null

        @JvmStatic
        fun getInstance(context: Context): AppSettings =
            instance ?: synchronized(this) { instance ?: AppSettings(context.applicationContext).also { instance = it } }

        /** The effects manager of the pedal screens: the one instance, set by them when none exists. */
        var effectsManager: AppSettings?
            get() = instance
            set(value) {
                instance = value
            }

        @JvmStatic
        fun findParameter(key: EffectType, index: Int): PedalParameter? = key.parameters.getOrNull(index)
    }
}
