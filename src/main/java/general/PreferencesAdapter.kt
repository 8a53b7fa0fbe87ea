/*
 * Binds each PreferenceItem to a recycled Holder row and wires that row's widgets straight to the
 * shared preferences from SettingsProvider. onCreateViewHolder inflates one layout holding both a
 * CheckBox and a SeekBar, and onBindViewHolder picks, by key, which one shows and which listener
 * writes back. The stored preferences stay the only record of each value.
 */
package general

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.lesson.AppSettings as SettingsProvider
import br.com.dalvelio.tabla.R
import preferences.PreferenceItem

/**
 * The rows of a settings screen. The loop and music volume is a slider, the consent item opens
 * the consent form, and every other item is a switch that a tap on its row turns. Each value is
 * saved at once under the name the program reads it by: prefix + ".name".
 */
class PreferencesAdapter(private val context: Context, private val items: List<PreferenceItem>) :
    RecyclerView.Adapter<PreferencesAdapter.Holder>() {

    private val settings = SettingsProvider.getInstance(context)

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.preference_title)
        val check: CheckBox = view.findViewById(R.id.preference_check)
        val seek: SeekBar = view.findViewById(R.id.preference_seek)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_preference, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // "DecreaseVolume" is stored as prefix + ".decreasevolumeotherapps"; other keys are
        // lowercased, so "LoopAndMusicVolume" becomes prefix + ".loopandmusicvolume".
        val name = settings.prefix + "." + (if (item.key == "DecreaseVolume") "decreasevolumeotherapps" else item.key.lowercase())
        val preferences = settings.preferences
        holder.title.text = item.title
        // Rows are recycled, so the old listeners go first; otherwise setting this row's value
        // below would save it under the previous row's name.
        holder.check.setOnCheckedChangeListener(null)
        holder.seek.setOnSeekBarChangeListener(null)
        // Both widgets are hidden, and each branch shows only its own, so a recycled row keeps no
        // widget from its last item.
        holder.check.visibility = View.GONE
        holder.seek.visibility = View.GONE
        when (item.key) {
            "LoopAndMusicVolume" -> {
                holder.seek.visibility = View.VISIBLE
                holder.seek.progress = preferences.getInt(name, 50)
                holder.seek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                        // Only drags save, not the progress set during binding.
                        if (fromUser) preferences.edit().putInt(name, progress).apply()
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {}

                    override fun onStopTrackingTouch(seekBar: SeekBar) {}
                })
                // Drops a click listener left by a recycled switch or consent row.
                holder.itemView.setOnClickListener(null)
            }
            "SendData" -> holder.itemView.setOnClickListener {
                // The consent form needs an Activity, so this row requires the adapter to be built
                // with one.
                val preferencesActivity = context as Activity
                try {
                    val consentForm = ConsentManager.consentForm
                    if (consentForm != null) {
                        // With no form loaded the tap does nothing; passing no onDone means only
                        // the setting is saved.
                        consentForm.show(preferencesActivity, ConsentFormDismissListener(preferencesActivity, null))
                    }
                } catch (e: Exception) {
                }
            }
            else -> {
                holder.check.visibility = View.VISIBLE
                holder.check.isChecked = preferences.getBoolean(name, false)
                holder.check.setOnCheckedChangeListener { _, checked -> preferences.edit().putBoolean(name, checked).apply() }
                // toggle() fires the checked listener, which saves the new value.
                holder.itemView.setOnClickListener { holder.check.toggle() }
            }
        }
    }
}
