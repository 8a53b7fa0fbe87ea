package effects

import android.view.MotionEvent
import android.view.View
import app.pedal.PedalData
import com.ralvaria.kolb_general.pedals.PedalBoardActivity

/**
 * A pedal tap: a touch lifted inside the pedal's tap band (widthPercentage of its width, centred)
 * turns the pedal on or off, switches its image and applies the state to the effects.
 */
class PedalTouchListener(
    val activity: PedalBoardActivity,
    val pedal: PedalData,
    val widthPercentage: Float
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP &&
            PedalBoardActivity.isPointInView(event.rawX, event.rawY, view, widthPercentage)
        ) {
            pedal.isActive = !pedal.isActive
            pedal.imageView.setImageResource(if (pedal.isActive) pedal.activeImage else pedal.inactiveImage)
            activity.applyPedalState(pedal)
        }
        return true
    }
}
