package general;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

/**
 * Stand-in of the consent SDK (Google's User Messaging Platform: the consent information and its
 * form), which can't be had here. The SDK is there, so there is an instance; its form is a plain
 * dialog (logged when shown) that asks whether the app may send data, keeps the answer and tells the
 * listener when it closes.
 */
public final class ConsentManager {
    public static ConsentManager instance = new ConsentManager();
    public static ConsentForm consentForm = new ConsentForm();

    /** The answer given on the form; null until one is given. */
    public Boolean consentGiven;

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed();
    }

    public static final class ConsentForm {
        public void show(Activity activity, OnConsentFormDismissedListener listener) {
            Log.i("ConsentManager", "consent form shown");
            new AlertDialog.Builder(activity)
                    .setMessage("May the app send usage data?")
                    .setPositiveButton("Consent", (dialog, which) -> instance.consentGiven = true)
                    .setNegativeButton("Do not consent", (dialog, which) -> instance.consentGiven = false)
                    .setOnDismissListener(dialog -> listener.onConsentFormDismissed())
                    .show();
        }
    }
}
