/*
 * Defers a parse call on a parser, an Fl and an a0_2: kind 0 calls Fl.b, and any other kind calls
 * Fl.a.
 */
package app.tasks

import com.inmobi.media.Fl
import kotlin.jvm.internal.a0_2
import mn.a_2
import org.xmlpull.v1.XmlPullParser

class ResourceParseTask(
    private val parser: XmlPullParser,
    private val obj: Fl,
    private val attrs: a0_2,
    private val kind: Int,
) : a_2 {

    override fun invoke(): Any? = when (kind) {
        0 -> Fl.b(parser, obj, attrs)
        else -> Fl.a(parser, obj, attrs)
    }
}
