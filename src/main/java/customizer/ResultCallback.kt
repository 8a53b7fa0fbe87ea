package customizer

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.ralvaria.kolb_general.custom.KitCustomizerActivity

/**
 * The picked image, by kind: 0 becomes the element (a custom photo, cropped to a circle, the
 * arrows off), 1 a sticker read from a file (image type 1) in the middle of the drum head.
 */
class ResultCallback(private val activity: KitCustomizerActivity, private val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val uri = result.data?.data ?: return
        val bitmap = runCatching { activity.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) } }.getOrNull() ?: return
        val drawable = BitmapDrawable(activity.resources, bitmap)
        if (kind == 1) return activity.addSticker(drawable, uri.toString(), 1, 0.5f, 0.5f)
        activity.originalBitmap = bitmap
        activity.setElement(drawable, "custom", uri.toString(), true)
        activity.setArrowsEnabled(false)
    }
}
