/*
 * Holds a parser, an Fl and two a0_2 values, and defers one call to Fl.a until invoke runs. The
 * public constructor that was used sets kind, and kind picks the argument order passed on.
 */
package app.tasks

import com.inmobi.media.Fl
import kotlin.jvm.internal.a0_2
import mn.a_2
import org.xmlpull.v1.XmlPullParser

class ParseInvoker : a_2 {
    private val parser: XmlPullParser
    private val fl: Fl
    private val first: a0_2
    private val second: a0_2
    private val kind: Int

    constructor(parser: XmlPullParser, first: a0_2, fl: Fl, second: a0_2) : this(0, parser, first, fl, second)

    constructor(parser: XmlPullParser, fl: Fl, first: a0_2, second: a0_2) : this(1, parser, first, fl, second)

    private constructor(kind: Int, parser: XmlPullParser, first: a0_2, fl: Fl, second: a0_2) {
        this.kind = kind
        this.parser = parser
        this.first = first
        this.fl = fl
        this.second = second
    }

    override fun invoke(): Any? {
        return when (kind) {
            // Kind 0 passes first before fl, and any other kind puts fl first.
            0 -> Fl.a(parser, first, fl, second)
            else -> Fl.a(parser, fl, first, second)
        }
    }
}
