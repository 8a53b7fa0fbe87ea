package adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lesson.AppSettings
import br.com.dalvelio.tabla.R
import com.ralvaria.kolb_general.custom.KitCustomizerActivity
import com.ralvaria.kolb_general.pedals.PedalEditorActivity
import customizer.ActivityClickListener
import unnamed.CellViewHolder

/**
 * The sticker grid of the customizer: each asset sticker with a lock badge while the app is not
 * premium, and an add entry that picks an image to place as a sticker.
 */
class StickerAdapter(private val context: Context, private val stickers: ArrayList<String>, private val activity: KitCustomizerActivity) :
    RecyclerView.Adapter<CellViewHolder>() {

    override fun getItemCount(): Int = stickers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder =
        CellViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.sticker_cell, parent, false))

    override fun onBindViewHolder(holder: CellViewHolder, position: Int) {
        val badge = holder.crowImage
        val image = holder.cellImage
        val name = stickers[position]

        // The "add_element" entry is an add button that opens the image picker instead of loading
        // an asset.
        if (name == "add_element") {
            badge.visibility = View.GONE
            image.setImageResource(R.drawable.ic_add)
            image.setOnClickListener { ActivityClickListener.pickImage(activity.stickerPickerLauncher!!) }
            return
        }
        // The badge shows only while the app is not premium.
        badge.visibility = if (AppSettings.getInstance(context).isPremium) View.GONE else View.VISIBLE
        // Every other name is an asset path, decoded on each bind.
        val drawable = context.assets.open(name).use { Drawable.createFromStream(it, null) }
        image.setImageDrawable(drawable)
        image.setOnClickListener {
            // Non-premium users get the prompt instead of the sticker. Without a main activity,
            // this is only logged.
            if (!AppSettings.getInstance(context).isPremium) {
                val mainActivity = PedalEditorActivity.mainActivity
                if (mainActivity != null) mainActivity.showDelayedPrompt() else Log.e("PremiumAccessManager", "MainActivity is not available")
            } else {
                activity.addSticker(drawable!!, name, 0, 0.5f, 0.5f)
            }
        }
    }
}
