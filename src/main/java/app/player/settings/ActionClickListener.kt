/*
 * Dispatches clicks for many unrelated views through one View.OnClickListener: the constructor
 * stores a target object and an integer kind, and onClick casts the target to the type that kind
 * expects and runs one action on it. Some kinds build TrackParameters from the player's current
 * tracks and apply them to the player. Others toggle password masking, clear a text field, start
 * overflow animators, launch an image picker, or dismiss or finish a window. A target of the wrong
 * type for its kind fails the cast with ClassCastException.
 */
package app.player.settings

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View
import br.com.dalvelio.tabla.R
import com.ralvaria.kolb_general.custom.KitCustomizerActivity
import com.ralvaria.kolb_general.util.CustomSpinner
import com.ralvaria.kolb_general.youtube.YoutubeActivity
import stickers.StickerSettings
import callbacks.ClickRunnable
import trackselection.TrackParameters
import trackselection.TrackParametersBuilder
import util.BuildInfo
import textfield.ActionHandler
import textfield.InputController
import textfield.PasswordToggle
import playback.PlayerImpl

// Click listener shared by several views; [kind] selects which action runs on [target].
class ActionClickListener(
    val target: Any,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Kinds 0 to 9 are matched explicitly; any other value, negative ones included, falls to
        // the final branch, which expects a YoutubeActivity.
        when (kind) {
            0 -> {
                val w = target as SettingsWrapper
                val f = w.fragment
                f.player?.let {
                    val p = (it as PlayerImpl).mediaItemTracks()
                    val version = BuildInfo.version
                    // The builder starts from the player's current track info, and the two setters
                    // adjust it before it is wrapped into TrackParameters and applied.
                    val param = TrackParametersBuilder(p)
                    param.setTrackType(1)
                    param.setTrackIndex(1)
                    val selectionParameters = TrackParameters(param)
                    (f.player as PlayerImpl).applyTrackParameters(selectionParameters)
                    (f.settingsAdapter.values as Array<String?>)[1] = f.resources.getString(R.string.exo_track_selection_auto)
                    // Before dismissing, the auto label is written into slot 1 of the adapter's
                    // subtitle array, which OptionsAdapter in mode 0 shows under the row at
                    // position 1 when that row is next bound.
                    f.dialog.dismiss()
                }
            }
            1 -> {
                val view = target as OptionViewHolder
                val f = view.fragment
                // Example: a click on the row at adapter position 0 opens trackInfo anchored at
                // f.anchor, position 1 opens wrapper, and position 2 or later only closes the
                // dialog.
                when (view.adapterPosition) {
                    0 -> f.select(f.trackInfo, f.anchor)
                    1 -> f.select(f.wrapper, f.anchor)
                    else -> f.dialog.dismiss()
                }
            }
            2 -> {
                val w = target as SettingsWrapper
                val f = w.fragment
                f.player?.let {
                    val p = (it as PlayerImpl).mediaItemTracks()
                    val param = TrackParametersBuilder(p)
                    param.setTrackType(3)
                    param.trackTypeFlags = -3
                    val selectionParameters = TrackParameters(param)
                    (f.player as PlayerImpl).applyTrackParameters(selectionParameters)
                    f.dialog.dismiss()
                }
            }
            3 -> {
                val c = target as OverflowController
                // prepare is called before either animator starts, and also for ids matching
                // neither button, which then start nothing.
                c.prepare()
                when (view.id) {
                    R.id.exo_overflow_show -> c.showAnimator.start()
                    R.id.exo_overflow_hide -> c.hideAnimator.start()
                }
            }
            4 -> {
                val handler = target as InputController
                val str = handler.editText
                // A null editText skips both steps, so clearState runs only after the text has
                // been cleared.
                if (str != null) {
                    str.text?.clear()
                    handler.clearState()
                }
            }
            5 -> {
                val handler = target as ActionHandler
                handler.performAction()
            }
            6 -> {
                val c = target as PasswordToggle
                c.textView?.let { view ->
                    val selectionEnd = view.selectionEnd
                    // Masked text gets a null method and so shows plain, while anything else gets
                    // masked, so each click flips the state.
                    val method = if (c.textView != null && c.textView?.transformationMethod is PasswordTransformationMethod) {
                        null
                    } else {
                        PasswordTransformationMethod.getInstance()
                    }
                    c.textView?.transformationMethod = method
                    if (selectionEnd >= 0) {
                        c.textView?.setSelection(selectionEnd)
                    }
                    // update is called only once the new method and the cursor position are in
                    // place.
                    c.update()
                }
            }
            7 -> {
                // Only an OptionsAdapter built with the sticker constructor works here, because
                // icons must be the KitCustomizerActivity and owner the Dialog.
                val a = target as OptionsAdapter
                // The flag is set before the picker launches, so it is already true by the time a
                // result can come back.
                StickerSettings.pickerOpened = true
                val i = Intent("android.intent.action.GET_CONTENT")
                i.type = "image/*"
                i.addCategory("android.intent.category.OPENABLE")
                i.flags = 1
                (a.icons as KitCustomizerActivity).stickerPickerLauncher.launch(i)
                (a.owner as Dialog).dismiss()
            }
            8 -> {
                val s = target as CustomSpinner
                val delay = CustomSpinner.delay
                s.performClick()
                // The spinner's own click runs first, and the runnable, given the spinner and the
                // clicked view, is queued on the spinner so it runs on the UI thread after this
                // handler returns.
                s.post(ClickRunnable(27, s, view))
            }
            9 -> {
                val dlg = target as Dialog
                dlg.dismiss()
            }
            else -> {
                val activity: Activity = target as YoutubeActivity
                val requestCode = YoutubeActivity.requestCode
                activity.finish()
            }
        }
    }
}
