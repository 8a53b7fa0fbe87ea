/*
 * Routes a checked-state change by kind: 0 forwards it to the listener stored in the Chip's field
 * i, and any other kind records the state in the target's field d before passing it to e.
 */
package app.tasks

import android.widget.CompoundButton
import com.google.android.material.chip.Chip

class CheckedChangeDispatcher(
    private val target: Any,
    private val kind: Int,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                val chip = target as Chip
                val listener = chip.i
                // When the chip's i is null, nothing is forwarded.
                listener?.onCheckedChanged(buttonView, isChecked)
            }
            else -> {
                val source = target as pj.d_2
                val gp = source as pj.b_2
                gp.d = isChecked
                gp.e.invoke(isChecked)
            }
        }
    }
}
