/*
 * Runs one of two suspend actions, picked by the constructor used: restoring a checkbox's checked
 * state and wiring its clicks to persist changes, or reporting a banner ad as shown or hidden to
 * its listener.
 */
package app.ui

import android.content.Context
import android.view.View
import android.widget.CheckBox
import com.moloco.sdk.internal.publisher.b0_2
import com.moloco.sdk.internal.publisher.n0_2
import com.moloco.sdk.publisher.createAdInfo

class BannerVisibilityLambda(
    private val kind: Int,
    private val view: View?,
    private var checked: Boolean,
    private val secondary: Any?,
) {
    constructor(box: CheckBox?, checked: Boolean, context: Context) : this(0, box, checked, context)
    constructor(banner: n0_2, owner: b0_2) : this(1, banner, false, owner)

    /**
     * isVisible defaults to checked, which the banner constructor sets to false, so run() with no
     * argument takes the hidden path.
     */
    suspend fun run(isVisible: Boolean = checked) {
        when (kind) {
            0 -> {
                val box = view as CheckBox?
                box?.isChecked = checked
                if (box != null) {
                    val context = secondary as Context
                    // Later clicks go to ActionClickListener kind 1, which saves the new checked
                    // state.
                    box.setOnClickListener(ActionClickListener(1, box, context))
                }
            }
            else -> {
                val banner = view as n0_2
                val owner = secondary as b0_2
                if(isVisible) {
                    banner.o?.let { event ->
                        event.a("ad_type", "BANNER".lowercase())
                        banner.m.b(event)
                    }
                    banner.s?.onAdShowSuccess(
                        createAdInfo(banner.d)
                    )
                } else {
                    banner.s?.onAdHidden(
                        createAdInfo(banner.d)
                    )
                    owner.e?.cancel(null)
                }
            }
        }
    }
}
