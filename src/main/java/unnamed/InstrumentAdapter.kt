/*
 * The adapter keeps no list of its own: it asks the SequencerCallback for the rows on every count
 * and bind, and passes taps back as row positions to the two SequencerToggle callbacks.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.dalvelio.tabla.R
import com.ralvaria.kolb_general.sequencer.SequencerActivity

/** The names beside the grid, one row a track: icon, name (a tap plays it) and pan (a tap moves it). */
class InstrumentAdapter(
    private val rows: SequencerCallback,
    private val onPan: SequencerToggle,
    private val onPlay: SequencerToggle
) : RecyclerView.Adapter<InstrumentAdapter.Row>() {
    class Row(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.sequencer_row_icon)
        val name: TextView = view.findViewById(R.id.sequencer_row_name)
        val pan: TextView = view.findViewById(R.id.sequencer_row_pan)
    }

    override fun getItemCount() = rows.rows().size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(LayoutInflater.from(parent.context).inflate(R.layout.item_sequencer_instrument, parent, false))

    override fun onBindViewHolder(holder: Row, position: Int) {
        // The rows are read fresh on each bind, so a rebind shows the track as it is now.
        val track = rows.rows()[position]
        holder.icon.setImageResource(track.instrument.icon)
        holder.name.text = track.instrument.name
        holder.pan.text = SequencerActivity.panLabel(track.pan.value)
        // The position is read when the tap arrives, not at binding, so a row moved since then
        // reports its present index; each bind replaces the earlier listeners.
        holder.name.setOnClickListener { onPlay.invoke(holder.bindingAdapterPosition) }
        holder.pan.setOnClickListener { onPan.invoke(holder.bindingAdapterPosition) }
    }
}
