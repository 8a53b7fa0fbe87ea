/*
 * Backs two different RecyclerView lists with one adapter whose mode is fixed by the constructor
 * used. Mode 0 shows settings rows for a SettingsFragment from parallel arrays of titles,
 * subtitles and icons indexed by position. Its subtitle array starts all null and is filled later,
 * for example by ActionClickListener kind 0. Mode 1 shows a sticker grid inside a dialog, loads
 * each entry as an image from the app's assets, and wires clicks to ActionClickListener or
 * PedalActionListener. The untyped fields change meaning with mode, so every override casts them
 * according to mode.
 */
package app.player.settings

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.dalvelio.tabla.R
import com.ralvaria.kolb_general.custom.KitCustomizerActivity
import app.lesson.AppSettings
import app.pedal.PedalActionListener
import ui.StickerViewHolder

class OptionsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set once in the constructor to 0 or 1 and read by every override to choose its branch.
     */
    val mode: Int
    /**
     * In mode 0 these hold titles, subtitles, drawables and the fragment; in mode 1 they hold a
     * Context, the sticker name list, the activity and the dialog.
     */
    val content: Any
    val values: Any
    val icons: Any
    val owner: KeyEvent.Callback

    /**
     * icons is indexed by the same position as contents, so it needs at least as many entries, or
     * binding a row throws.
     */
    constructor(fragment: SettingsFragment, contents: Array<String>, icons: Array<Drawable?>) : super() {
        mode = 0
        owner = fragment
        this.content = contents
        // The subtitle array is sized to the titles so every row has a slot, and all nulls means
        // no subtitle shows until a slot is set.
        val nullArray = arrayOfNulls<String>(contents.size)
        this.values = nullArray
        this.icons = icons
    }

    constructor(context: Context, stickers: ArrayList<String>, activity: KitCustomizerActivity, dialog: Dialog) : super() {
        mode = 1
        content = context
        values = stickers
        icons = activity
        owner = dialog
    }

    override fun getItemCount(): Int = when (mode) {
        0 -> (content as Array<String>).size
        else -> (values as List<String>).size
    }

    /**
     * Mode 0 uses the position as the item id; mode 1 keeps RecyclerView's default.
     */
    override fun getItemId(position: Int): Long = when (mode) {
        0 -> position.toLong()
        else -> super.getItemId(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (mode) {
            0 -> {
                val fragment = owner as SettingsFragment
                val inflater = LayoutInflater.from(fragment.context)
                // Inflating with parent and attachToRoot false applies the layout params while
                // leaving the attaching to RecyclerView.
                val view = inflater.inflate(R.layout.exo_styled_settings_list_item, parent, false)
                OptionViewHolder(fragment, view)
            }
            else -> {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.sticker_cell, parent, false)
                StickerViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (mode) {
            0 -> {
                val vh = holder as OptionViewHolder
                val textView = vh.title
                // The holder's icon view is stored as subtitleView and its subtitle text as
                // iconView, so below the subtitle string drives iconView and the drawable drives
                // subtitleView.
                val subtitleView = vh.icon
                val iconView = vh.subtitle

                val titles = content as Array<String>
                textView.text = titles[position]

                val subtitles = values as Array<String?>
                val subtitle = subtitles[position]
                // A null subtitle sets GONE rather than INVISIBLE so the row collapses; a fresh
                // mode 0 adapter therefore shows titles only.
                if (subtitle == null) {
                    iconView.visibility = View.GONE
                } else {
                    iconView.visibility = View.VISIBLE
                    iconView.text = subtitle
                }

                val icons = icons as Array<Drawable?>
                val icon = icons[position]
                if (icon == null) {
                    subtitleView.visibility = View.GONE
                } else {
                    subtitleView.visibility = View.VISIBLE
                    subtitleView.setImageDrawable(icon)
                }
            }
            else -> {
                val vh = holder as StickerViewHolder
                val badge = vh.badge
                val image = vh.image
                val ctx = content as Context
                val am = ctx.assets
                val list = values as List<String>
                val name = list[position]

                // The add_element entry renders a plus tile whose click opens the image picker
                // through ActionClickListener kind 7 instead of loading an asset.
                if (list[position] == "add_element") {
                    badge.visibility = View.GONE
                    image.setImageResource(R.drawable.ic_add)
                    val listener = ActionClickListener(this, 7)
                    image.setOnClickListener(listener)
                } else {
                    // The badge is hidden while AppSettings reports the app unlocked and shown
                    // otherwise.
                    if (AppSettings.from(ctx).isUnlocked) {
                        badge.visibility = View.GONE
                    } else {
                        badge.visibility = View.VISIBLE
                    }

                    // Every other name is opened as an asset path, decoded to a Drawable, and the
                    // stream is closed once the listener is attached.
                    val input = am.open(name)
                    val drawable = Drawable.createFromStream(input, null)
                    image.setImageDrawable(drawable)
                    // The listener receives this adapter, the decoded drawable and the row
                    // position, with kind 2.
                    val adapter = PedalActionListener(this, drawable, position, 2)
                    image.setOnClickListener(adapter)
                    input.close()
                }
            }
        }
    }
}
