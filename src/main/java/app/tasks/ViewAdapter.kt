/*
 * Adapts a stored view to a one-argument function chosen by kind: 0 and 1 pass it with a ki_2
 * input to Gn.b or Gn.a, and any other kind wraps it in a new FrameLayout built from a Context
 * input.
 */
package app.tasks

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.inmobi.media.Gn
import com.inmobi.media.ki_2
import mn.e_2

class ViewAdapter(
    private val kind: Int,
    private val view: View,
) : e_2 {

    override fun invoke(input: Any?): Any? = when (kind) {
        0 -> Gn.b(
            view,
            input as ki_2,
        )
        1 -> Gn.a(
            view,
            input as ki_2,
        )
        else -> {
            val context = input as Context
            FrameLayout(context).also { container ->
                val layoutParams = ViewGroup.LayoutParams(-1, -1)
                container.addView(view, layoutParams)
            }
        }
    }
}
