/*
 * Runs one deferred action chosen by kind: kind 0 passes all six stored values to an Fl.a
 * overload, and any other kind copies them into a v0.a_2 holder. The holder path compares before
 * it writes, so it can tell whether the layout params or the key actually changed.
 */
package app.tasks

import com.inmobi.media.Fl
import java.io.Serializable
import kotlin.jvm.internal.a0_2
import kotlin.jvm.internal.f0_2
import org.xmlpull.v1.XmlPullParser
import u0.k

class StateUpdateTask(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val key: Serializable?,
    private val fourth: Any?,
    private val values: Any?,
    private val kind: Int,
) : mn.a_2 {

    override fun invoke(): Any? = when (kind) {
        0 -> Fl.a(
            first as XmlPullParser,
            second as a0_2,
            third as Fl,
            key as f0_2,
            fourth as f0_2,
            values as ArrayList<*>,
        )
        else -> {
            val holder = first as v0.a_2
            val callback = second as z7.q_2?
            val layoutParams = third as v0.b_2?
            val placementId = key as String?
            val configuration = values as Array<Any?>?

            val changedLp = holder.b !== layoutParams
            // Layout params are compared by identity and the key by equality, so a new String
            // equal to the old key counts as unchanged.
            if (changedLp) {
                holder.b = layoutParams
            }
            val changedKey = holder.c != placementId
            if (changedKey) {
                holder.c = placementId
            }
            val changed = changedLp || changedKey
            holder.a = callback
            holder.d = fourth
            holder.e = configuration
            val entry: k? = holder.f
            // Only when an entry exists and the params or key changed is it released through g,
            // then cleared, and then a() runs on the holder.
            if (entry != null && changed) {
                entry.g()
                holder.f = null
                holder.a()
            }
            xm.y_2.a
        }
    }
}
