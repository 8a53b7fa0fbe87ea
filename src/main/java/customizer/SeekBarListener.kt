package customizer

import android.widget.SeekBar
import device.AppUtils

/** The size bar: the selected sticker's scale, 50 being its own size. */
class SeekBarListener : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        val sticker = AppUtils.selected ?: return
        sticker.scaleX = progress / 50f
        sticker.scaleY = progress / 50f
        sticker.applyTransform()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
