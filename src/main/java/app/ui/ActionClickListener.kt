/*
 * Dispatches a view click to one of several actions chosen by the integer kind, with target and
 * payload cast to whatever that branch expects. The branches dismiss dialogs and run callbacks,
 * save the daily-lesson checkbox state on a background coroutine, open a loop behind an ad, toggle
 * pedals, or filter songs by artist. A kind whose arguments do not match the types that branch
 * casts to fails with a ClassCastException on click.
 */
package app.ui

import ads.AdLauncher
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import com.inmobi.media.ads.network.inmobiJson.model.Image
import com.inmobi.media.wj_2
import com.ralvaria.kolb_general.AbstractOpenResourcesActivity
import com.ralvaria.kolb_general.api.dto.loops.LoopDTO
import com.ralvaria.kolb_general.pedals.PedalEditorActivity
import com.mbridge.msdk.config.dynamic.baseview.cusview.FeedBackLinerLayout
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.g_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.o1_2
import general.AppPreferences
import general.OpenLoopAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import media.ArtistFilter
import rewards.RewardedAdLauncher
import songs.ArtistAdapter
import songs.Song

class ActionClickListener(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : View.OnClickListener {
    /**
     * Builds kind 10, which lands in the else branch, so the thunk becomes target and the dialog
     * becomes payload.
     */
    constructor(dialog: Dialog, thunk: Function0<*>) : this(10, thunk, dialog)
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Kind 0 runs the optional callback first and then dismisses; a null callback
                // still dismisses the dialog.
                val callback = target as Function0<*>?
                val dialog = payload as Dialog
                callback?.invoke()
                dialog.dismiss()
            }
            1 -> {
                val button = target as android.widget.CheckBox
                val context = payload as Context
                // Checked stores 2 and unchecked stores 1, through DailyLessonWorker's default
                // kind 0, which writes this value to preferences.
                val i = if (button.isChecked) 2 else 1
                // The write runs on the IO dispatcher in a fresh scope, so onClick returns without
                // waiting for it.
                val scope = CoroutineScope(Dispatchers.IO)
                scope.launch {
                    DailyLessonWorker(context, i).run()
                }
            }
            2 -> {
                wj_2.a(
                    target as wj_2,
                    payload as Image,
                    view
                )
            }
            3 -> {
                FeedBackLinerLayout.b(
                    target as FeedBackLinerLayout,
                    payload as RadioButton,
                    view
                )
            }
            4 -> {
                val holder = target as g_2
                val s = payload as String
                holder.a.a(s)
            }
            5 -> {
                val activity = target as AbstractOpenResourcesActivity<*>
                val dto = payload as LoopDTO
                // Unlocked loops open through AdLauncher with OpenLoopAction mode 0; locked ones
                // go through the rewarded launcher with mode 1.
                if(activity.isUnlocked(dto)) {
                    AdLauncher.launch(activity, OpenLoopAction(activity, dto, 0))
                } else {
                    RewardedAdLauncher.launch(activity, OpenLoopAction(activity, dto, 1), o1_2(8))
                }
            }
            6 -> {
                val activity = target as PedalEditorActivity
                val button = payload as CheckBox
                // The new setting is saved before the activity refreshes its views and pedals.
                AppPreferences.getInstance(activity).setPedalsEnabled(button.isChecked)
                activity.updateViews()
                activity.updatePedals()
            }
            7 -> {
                val song = target as Song
                val adapter = payload as ArtistAdapter
                val artist = song.artist
                // The artist is kept in the shared ArtistFilter state as well as passed to the
                // adapter's filter.
                ArtistFilter.selectedArtist = artist
                adapter.filter.select(
                    song.artist
                )
            }
            8 -> {
                val dialog = target as Dialog
                val thunk = payload as Function0<*>
                // Kinds 8, 9 and the default dismiss the dialog before running the thunk, the
                // reverse of kind 0.
                dialog.dismiss()
                thunk.invoke()
            }
            9 -> {
                val dialog = target as Dialog
                val thunk = payload as Function0<*>
                dialog.dismiss()
                thunk.invoke()
            }
            else -> {
                val dialog = payload as Dialog
                val callback = target as Function0<*>
                dialog.dismiss()
                callback.invoke()
            }
        }
    }
}
