/*
 * Selection goes through selectSticker, which first deselects any current sticker, so only one
 * carries the outline. deselectSticker always clears the outline but hides the size bar only when
 * that sticker was the selected one.
 */
package device

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.view.View
import com.ralvaria.kolb_general.R
import com.ralvaria.kolb_general.custom.KitCustomizerActivity
import customizer.StickerItem

/**
 * The customizer's device check and its sticker selection: one sticker at a time is selected,
 * outlined, and its size bar (optionsLayout) shown.
 */
object AppUtils {
    var selected: StickerItem? = null

    fun isTv(context: Context): Boolean =
        (context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType == Configuration.UI_MODE_TYPE_TELEVISION

    fun selectSticker(sticker: StickerItem) {
        selected?.let { deselectSticker(it) }
        selected = sticker
        sticker.imageView?.setBackgroundResource(R.drawable.sticker_selected)
        setSelectionMode(true)
    }

    fun deselectSticker(sticker: StickerItem) {
        sticker.imageView?.background = null
        // Removing a sticker that is not selected leaves the current selection and its bar in
        // place.
        if (selected === sticker) {
            selected = null
            setSelectionMode(false)
        }
    }

    fun setSelectionMode(selecting: Boolean) {
        // With no optionsLayout set, nothing changes.
        KitCustomizerActivity.optionsLayout?.visibility = if (selecting) View.VISIBLE else View.GONE
    }
}
