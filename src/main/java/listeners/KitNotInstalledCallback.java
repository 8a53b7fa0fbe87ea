package listeners;

import android.app.Activity;
import android.content.Intent;

import com.ralvaria.kolb_general.api.dto.loops.LoopDTO;

/** A locked loop: the dialog's yes asks to buy, on the paywall that the main screen opens too. */
public final class KitNotInstalledCallback implements DialogCallback {
    private final Activity activity;

    public KitNotInstalledCallback(Activity activity, LoopDTO loop) {
        this.activity = activity;
    }

    @Override
    public void onAnswer() {
        activity.startActivity(new Intent().setClassName(activity, "com.ralvaria.kolb_general.premiumversion.PaywallActivity"));
    }
}
