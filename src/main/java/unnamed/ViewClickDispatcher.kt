/*
 * Routes clicks from many views through one listener class, with each instance fixing its target
 * and integer kind at construction. onClick casts the target to the type that kind expects, then
 * forwards the target and clicked view to that type's static handler, finishes an activity, clicks
 * a checkbox or runs a supplied callback. A target whose type doesn't match its kind throws
 * ClassCastException on the first click, not at construction.
 */
package unnamed

import android.content.Intent
import android.view.View
import android.widget.CheckBox

import br.com.dalvelio.tabla.PreferencesActivity

import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.bytedance.sdk.openadsdk.activity.TTWebsiteActivity
import com.bytedance.sdk.openadsdk.common.ylm
import com.inmobi.media.K3
import com.inmobi.media.nm_2
import com.inmobi.media.om_2
import com.inmobi.media.y3_2
import com.ralvaria.kolb_general.AbstractPreferencesActivity
import com.ralvaria.kolb_general.custom.KitCustomizerActivity
import com.ralvaria.kolb_general.pedals.PedalBoardActivity
import com.ralvaria.kolb_general.pedals.PedalEditorActivity
import com.ralvaria.kolb_general.playGamesPc.KeyboardScreenActivity
import com.ralvaria.kolb_general.playmenu.PlayMenuActivity
import com.mbridge.msdk.config.dynamic.baseview.ComponentButton
import com.mbridge.msdk.config.dynamic.baseview.ComponentFrameLayout
import com.mbridge.msdk.config.dynamic.baseview.ComponentGridView
import com.mbridge.msdk.config.dynamic.baseview.ComponentHorizontalScrollView
import com.mbridge.msdk.config.dynamic.baseview.ComponentImageView
import com.mbridge.msdk.config.dynamic.baseview.ComponentInduceClickView
import com.mbridge.msdk.config.dynamic.baseview.ComponentLinearLayout
import com.mbridge.msdk.config.dynamic.baseview.ComponentListView
import com.mbridge.msdk.config.dynamic.baseview.ComponentRelativeLayout
import com.mbridge.msdk.config.dynamic.baseview.ComponentScrollView
import com.mbridge.msdk.config.dynamic.baseview.ComponentTextView
import com.mbridge.msdk.config.dynamic.baseview.cusview.MoreOfferContainerView
import com.mbridge.msdk.config.dynamic.baseview.cusview.SoundImageView
import com.mbridge.msdk.config.dynamic.baseview.webview.ComponentWebView

import hi.StickerSettings

import ij.ImagePickerHost

import app.player.settings.SettingsFragment

import mn.ThunkSupplier

// Shared click listener; `kind` selects which target action runs.
class ViewClickDispatcher(
    val target: Any?,
    val kind: Int,

    ) :
    View.OnClickListener {

    /**
     * Dispatch depends only on kind, never on the clicked view, which is just passed through to
     * handlers that take it. A null target fails the non-nullable cast in every branch except kind
     * 22.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Kind 0 opens the system content picker for images from the kit customizer screen
                // reached through the host's owner.
                val host = target as ImagePickerHost

                // The picker flag is set before the launch, so it already reads true while the
                // picker is shown.
                StickerSettings.isPickerOpen = true

                val intent = Intent(Intent.ACTION_GET_CONTENT)

                // Any image MIME subtype is accepted, and CATEGORY_OPENABLE limits results to
                // content that can be opened as a stream.
                intent.type = "image/*"
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                // Assigning flags replaces any flags already on the intent instead of adding to
                // them.
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

                // The owner must be a KitCustomizerActivity; any other owner throws
                // ClassCastException before the intent is handed on.
                val kitCustomizerActivity: KitCustomizerActivity =
                    host.owner as KitCustomizerActivity

                val createChooser = kitCustomizerActivity.imagePickerLauncher

                createChooser.a(intent)
            }

            1 -> {
                // Kinds 1 to 12 share one shape: cast to the component class, then pass the target
                // and clicked view to that class's static a.
                val host = target as ComponentButton

                ComponentButton.a(host, view)
            }

            2 -> {
                val host = target as ComponentFrameLayout

                ComponentFrameLayout.a(host, view)
            }

            3 -> {
                val host = target as ComponentGridView

                ComponentGridView.a(host, view)
            }

            4 -> {
                val host = target as ComponentHorizontalScrollView

                ComponentHorizontalScrollView.a(host, view)
            }

            5 -> {
                val host = target as ComponentImageView

                ComponentImageView.a(host, view)
            }

            6 -> {
                val host = target as ComponentInduceClickView

                ComponentInduceClickView.a(host, view)
            }

            7 -> {
                val host = target as ComponentLinearLayout

                ComponentLinearLayout.a(host, view)
            }

            8 -> {
                val host = target as ComponentListView

                ComponentListView.a(host, view)
            }

            9 -> {
                val host = target as ComponentRelativeLayout

                ComponentRelativeLayout.a(host, view)
            }

            10 -> {
                val host = target as ComponentScrollView

                ComponentScrollView.a(host, view)
            }

            11 -> {
                val host = target as ComponentTextView

                ComponentTextView.a(host, view)
            }

            12 -> {
                val host = target as ComponentWebView

                ComponentWebView.a(host, view)
            }

            13 -> {
                val host = target as K3

                K3.a(host, view)
            }

            14 -> {
                // The cast type and the handler's class differ here: the target must be an om_2,
                // while the handler is on nm_2.
                val host = target as om_2

                nm_2.a(host, view)
            }

            15 -> {
                val host = target as y3_2

                y3_2.a(host, view)
            }

            16 -> {
                // The target is the native ad object, but the handler is a static on the ad view
                // class.
                val host = target as MaxNativeAd
                MaxNativeAdView.b(host, view)
            }

            17 -> {
                val host = target as TTWebsiteActivity

                TTWebsiteActivity.b(host, view)
            }

            18 -> {
                val host = target as ylm

                ylm.a(host, view)
            }

            19 -> {
                // Kind 19 ignores the clicked view and calls c on the target directly.
                val host = target as com.google.android.material.datepicker.o_2
                host.c()
            }

            20 -> {
                val host = target as MoreOfferContainerView

                MoreOfferContainerView.c(host, view)
            }

            21 -> {
                val host = target as SoundImageView

                SoundImageView.b(host, view)
            }

            22 -> {
                // The only nullable cast: a null target makes the click do nothing, and a non-null
                // one runs the supplied function.
                val host = target as ThunkSupplier?

                host?.invoke()
            }

            23 -> {
                // The target's a member receives a fixed string; the clicked view is unused.
                val host = target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.g_2

                host.a.a("https://cdn-f.adsmoloco.com/moloco-cdn/privacy.html")
            }

            24 -> {
                // Kinds 24, 25, 27 and 28 close their own activity on click.
                val host = target as PreferencesActivity

                AbstractPreferencesActivity.requestCode
                host.finish()
            }

            25 -> {
                val pedalBoardActivity = target as PedalBoardActivity

                PedalBoardActivity.requestCode
                pedalBoardActivity.finish()
            }

            26 -> {
                // Clicks the box only while it is unchecked, so a checked box stays checked and an
                // unchecked one is toggled on through performClick, which also runs its own click
                // listener.
                val host = target as CheckBox
                val host2 = PedalEditorActivity.mainActivity
                if (!host.isChecked) {
                    host.performClick()
                }
            }

            27 -> {
                val host = target as KeyboardScreenActivity

                KeyboardScreenActivity.requestCode
                host.finish()
            }

            28 -> {
                val playMenuActivity = target as PlayMenuActivity

                PlayMenuActivity.isOpen
                playMenuActivity.finish()
            }

            else -> {
                // Catch-all for every kind not listed above, including negative values and values
                // above 28.
                val host = target as SettingsFragment

                SettingsFragment.handleClick(host)
            }

        }
    }
}
