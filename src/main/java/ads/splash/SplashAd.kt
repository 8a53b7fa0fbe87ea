/*
 * Shows an already loaded splash ad by adding an empty RelativeLayout to the activity's content
 * view and handing it, with the stored bid token, to the holder's splash handler.
 */
package ads.splash

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.mbridge.msdk.out.MBSplashHandler
import config.AdLoadConfig
import mediation.BaseMediationAd

class SplashAd(
    callback: MediationAdLoadCallback<*, *>,
    config: AdLoadConfig
) : BaseMediationAd(callback, config) {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so it must
     * be set before showAd runs.
     */
    lateinit var bidToken: String

    override fun showAd(context: Context) {
        val activity = context as Activity
        val holder = splashHolder ?: return
        val layout = RelativeLayout(activity)
        (activity.window.decorView.findViewById<View>(android.R.id.content) as ViewGroup).addView(layout)
        val token = bidToken
        (holder.handler as MBSplashHandler?)?.show(
            layout,
            token
        )
    }
}
