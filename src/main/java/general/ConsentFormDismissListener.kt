package general

import android.app.Activity
import app.lesson.AppSettings as SettingsProvider

/**
 * Told when the consent form closes: the answer given there becomes the data-sending setting
 * (prefix + ".senddata", which isRestricted reads); then [onDone], if any, runs.
 */
class ConsentFormDismissListener(private val activity: Activity, private val onDone: Runnable?) :
    ConsentManager.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed() {
        val consent = ConsentManager.instance?.consentGiven ?: return
        val settings = SettingsProvider.getInstance(activity)
        settings.preferences.edit().putBoolean(settings.prefix + ".senddata", consent).apply()
        onDone?.run()
    }
}
