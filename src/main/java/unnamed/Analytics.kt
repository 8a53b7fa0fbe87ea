package unnamed

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/** An analytics event by name, without parameters. */
object Analytics {
    fun event(context: Context, name: String) = FirebaseAnalytics.getInstance(context).logEvent(name, null)
}
