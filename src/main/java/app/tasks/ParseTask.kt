/*
 * Captures the arguments for one Fl.a call and runs that call when invoke is called. The two
 * public constructors store differently typed values in the shared Serializable fields reference
 * and skills, and each records kind 0 or 1. Invoke uses kind to cast those fields back.
 */
package app.tasks

import com.inmobi.media.Fl
import java.io.Serializable
import kotlin.jvm.internal.a0_2
import kotlin.jvm.internal.f0_2
import mn.a_2
import org.xmlpull.v1.XmlPullParser

class ParseTask private constructor(
    private val parser: XmlPullParser,
    private val obj: Fl,
    private val result: ArrayList<*>,
    private val reference: Serializable,
    private val skills: Serializable,
    private val kind: Int,
) : a_2 {

    constructor(parser: XmlPullParser, obj: Fl, result: ArrayList<*>, reference: f0_2, skills: ArrayList<*>) : this(parser, obj, result, reference, skills, 0)

    constructor(parser: XmlPullParser, obj: Fl, skills: a0_2, reference: a0_2, result: ArrayList<*>) : this(parser, obj, result, reference, skills, 1)

    override fun invoke(): Any? = when (kind) {
        // Kind 0 is set only by the f0_2/ArrayList constructor, so these casts match what that
        // constructor stored, and the other branch relies on kind 1 in the same way.
        0 -> {
            val reference = this.reference as f0_2
            val skills = this.skills as ArrayList<*>
            Fl.a(parser, obj, result, reference, skills)
        }
        else -> {
            val skills = this.skills as a0_2
            val reference = this.reference as a0_2
            Fl.a(parser, obj, skills, reference, result)
        }
    }
}
