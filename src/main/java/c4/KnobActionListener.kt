package c4

import com.ralvaria.kolb_general.pedals.PedalEditorActivity

/**
 * A knob of the editor pressed (kind 2: knob 1, 3: knob 2, 1: knob 3): its parent stops taking the
 * touch, so the swipe turns the knob.
 */
class KnobActionListener(val activity: PedalEditorActivity, val kind: Int) : () -> Unit {
    override fun invoke() {
        val knob = when (kind) {
            2 -> activity.knob1
            3 -> activity.knob2
            else -> activity.knob3
        }
        knob.parent?.requestDisallowInterceptTouchEvent(true)
    }
}
