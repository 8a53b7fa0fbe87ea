/*
 * ItemTouchHelper callback that allows vertical drags only, with no swipe directions. Each drag
 * step reorders the tracks through SequencerCallback.move and tells the adapter, and the finished
 * drop runs onDrop to redraw the grid.
 */
package unnamed

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** Rows of the instrument list are dragged up and down (after a long press) to reorder them. */
class TouchCallback(private val rows: SequencerCallback, private val onDrop: SequencerAction) :
    ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        rows.move(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        recyclerView.adapter?.notifyItemMoved(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Runs once the drag has ended, so the grid is rebuilt once per drop rather than at every
        // step of the drag.
        onDrop.run()
    }
}
