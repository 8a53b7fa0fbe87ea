package customizer

import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import com.ralvaria.kolb_general.custom.KitCustomizerActivity

/**
 * The customizer's buttons, by kind: 2 (bt_custom) picks another photo for the element; 4 and 5
 * (the arrows) step to the previous and next element of elementNames, where the "add_element"
 * entry picks a photo instead.
 */
class ActivityClickListener(private val activity: KitCustomizerActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 2) return pickImage(activity.imagePickerLauncher!!)
        val names = activity.elementNames
        val index = Math.floorMod(names.indexOf(activity.imageName) + if (kind == 4) -1 else 1, names.size)
        if (names[index] == "add_element") return pickImage(activity.imagePickerLauncher!!)
        val drawable = activity.assets.open(names[index]).use { Drawable.createFromStream(it, null) } ?: return
        activity.setElement(drawable, "", names[index], true)
    }

    companion object {
        /** Asks for an image that can be opened as a stream, read permission granted with it. */
        fun pickImage(launcher: ActivityResultLauncher<Intent>) {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            launcher.launch(intent)
        }
    }
}
