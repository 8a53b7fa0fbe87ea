/*
 * One click listener class serves several buttons: kind chooses the action, payload and extra hold
 * the objects that action needs, and index picks the item. Kind 1 selects an item in an
 * ItemAdapter. Other kinds treat the click as choosing an image from an OptionsAdapter:
 * non-premium users get a prompt, and for premium users the image is applied to the kit and the
 * dialog is closed.
 */
package app.pedal

import android.app.Dialog
import android.graphics.drawable.Drawable
import android.media.SoundPool
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.j0_2
import app.lesson.AppSettings
import app.list.ItemAdapter
import app.list.ItemViewHolder
import app.player.settings.OptionsAdapter
import app.util.PremiumAccessManager
import com.ralvaria.kolb_general.custom.KitCustomizerActivity
import com.ralvaria.kolb_general.pedals.PedalEditorActivity
import java.util.Calendar

class PedalActionListener : View.OnClickListener {
    val kind : Int
    /**
     * These are untyped, and onClick casts them by kind, so a pair that doesn't match its kind
     * throws ClassCastException on click.
     */
    val payload : Any?
    val extra : Any?
    val index : Int

    constructor(soundPool: SoundPool, index: Int, activity:PedalEditorActivity){
        this.kind = 0
        this.index = index
        this.payload = soundPool
        this.extra = activity
    }

    constructor(dir: j0_2, item: Any?, index: Int, kind: Int){
        this.kind = kind
        this.index = index
        this.payload = dir
        this.extra = item
    }

    override fun onClick(view: View) {
        when (kind) {
            // kind 0 (tap tempo) moved to Q4.TapTempoListener, the editor's listener
            1 -> {
                val dir = payload as ItemAdapter
                val holder = extra as ItemViewHolder
                // Posted to the main looper, so the selection runs after this click handler
                // returns.
                Handler(Looper.getMainLooper()).post {
                    dir.selectItem(holder, index)
                }
            }
            else -> {
                val optionsAdapter = payload as OptionsAdapter
                val color = extra as Drawable?
                val updatedPrefs = AppSettings.getInstance(optionsAdapter.context)

                if (!updatedPrefs.isPremium()) {
                    val mainActivity = PremiumAccessManager.mainActivity
                    if (mainActivity != null) {
                        mainActivity.showDelayedPrompt()
                    } else {
                        Log.e("PremiumAccessManager", "MainActivity is not available")
                    }
                } else {
                    val kitCustomizer = optionsAdapter.icons as KitCustomizerActivity
                    // color must be non-null here, and index picks the matching entry of
                    // optionsAdapter.values.
                    kitCustomizer.applyImage(color!!, optionsAdapter.values[index],0, 0.5f,0.5f)
                    (optionsAdapter.owner as Dialog).dismiss()
                }
            }
        }
    }
}
