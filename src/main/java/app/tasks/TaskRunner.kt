/*
 * Packs up to three untyped arguments and a kind into one deferred action, and invoke casts the
 * arguments back to the types that kind expects. Kinds 0 to 2 forward to static helpers, 3 builds
 * a provider list, 5 starts a thread, 6 swaps state on an m0.p_2 and restores it, and other values
 * build a combined list. A wrong pairing of kind and arguments surfaces only at invoke, as a
 * ClassCastException.
 */
package app.tasks

import android.app.Activity
import android.content.Context
import com.google.protobuf.Internal
import com.inmobi.media.Eg
import com.inmobi.media.Fl
import com.inmobi.media.M0
import com.ralvaria.kolb_general.AbstractOpenResourcesActivity
import com.ralvaria.kolb_general.api.dto.lesson.LessonDTO
import com.moloco.sdk.i2_2
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.ilrd.provider.f_2
import m0.v1_2
import mn.a_2
import org.xmlpull.v1.XmlPullParser
import ym.m_2

class TaskRunner : a_2 {
    private val kind: Int

    private val first: Any?
    private val second: Any?
    private val third: Any?

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * This constructor drops the fourth argument and always sets kind 6.
     */
    constructor(first: m0.p_2, second: n0.a_2, third: m0.r1_2, @Suppress("UNUSED_PARAMETER") fourth: m0.s0_2?) : this(first, second, third, 6)

    override fun invoke(): Any? {
        return when (kind) {
            0 -> Fl.a(
                first as XmlPullParser,
                second as Fl,
                third as ArrayList<*>,
            )
            1 -> Fl.a(
                first as XmlPullParser,
                second as Fl,
                third as kotlin.jvm.internal.d0_2,
            )
            2 -> com.inmobi.media.e_2.a(
                first as a_2,
                second as M0,
                third as Eg,
            )
            3 -> {
                val adapters = first as Internal.ListAdapter<*, *>
                val context = second as Context
                val params = (third as com.google.ads.mediation.applovin.c_2).b
                val parameters = params as cm.a_2
                val list = ArrayList<Any>()
                // Each provider is added only if the adapter collection contains its i2_2
                // constant, the MAX entry first and then LEVEL_PLAY. When neither constant is
                // present, m_2.l1 receives an empty list.
                if (adapters.contains(i2_2.MAX)) {
                    MolocoLogger.info(
                        "IlrdService",
                        "Adding AppLovin as ILRD provider",
                    )
                    list.add(
                        com.moloco.sdk.internal.ilrd.provider.c_2(context, parameters),
                    )
                }
                if (adapters.contains(i2_2.LEVEL_PLAY)) {
                    MolocoLogger.info(
                        "IlrdService",
                        "Adding IronSource as ILRD provider",
                    )
                    list.add(
                        f_2(context, parameters),
                    )
                }
                m_2.l1(list)
            }
            4 -> {
                val activity = first as AbstractOpenResourcesActivity
                val old = second as LessonDTO
                val r = third as zi.c_2
                @Suppress("UNUSED_VARIABLE")
                val ignored = AbstractOpenResourcesActivity.l_2
                // activity.k runs synchronously with the old lesson, before gi.r_2 is built and
                // handed to xn.c0_2.A with the literal 3.
                activity.k(old)
                val handler = d6.j_2(activity, r)
                @Suppress("UNUSED_VARIABLE")
                val coroutineContext: fo.e_2 = xn.l0_2.a
                xn.c0_2.A(
                    xn.c0_2.b(fo.d_2.c),
                    null,
                    gi.r_2(handler, old, null, 0),
                    3,
                )
                xm.y_2.a
            }
            5 -> {
                val activity = first as Activity
                val key = second as String
                val callback = third as e8.d_2
                // The hi.b_2 job runs on a new thread, and invoke returns y_2.a at once without
                // waiting for it.
                Thread(hi.b_2(activity, key, callback, 1)).start()
                xm.y_2.a
            }
            6 -> {
                val owner = first as m0.p_2
                val newState = second as n0.a_2
                val newScope = third as m0.r1_2
                // Each swapped field is saved first and restored in a finally block in reverse
                // order. This leaves holder.b, owner.F, n, u and holder.e with their earlier
                // values even when the body throws.
                val holder = owner.L
                val previousState = holder.b
                try {
                    holder.b = newState
                    val previousScope = owner.F
                    val savedN = owner.n
                    val savedU = owner.u
                    owner.n = null
                    owner.u = null
                    try {
                        owner.F = newScope
                        val previousFlag = holder.e
                        try {
                            holder.e = false
                            throw NullPointerException()
                        } finally {
                            holder.e = previousFlag
                        }
                    } finally {
                        owner.F = previousScope
                        owner.n = savedN
                        owner.u = savedU
                    }
                } finally {
                    holder.b = previousState
                }
            }
            else -> {
                val pos = first as m0.b_2?
                val r1 = second as v1_2
                val provider = third as n0.g0_2

                if (pos != null) {
                    // r1.a receives c(pos) minus t, so c(pos)=10 and t=4 pass 6. This adjustment
                    // happens only when pos is non-null.
                    val delta = r1.c(pos) - r1.t
                    r1.a(delta)
                }
                val adult = hp.l.j(r1, null, r1.t, null)
                // Only the result of b1 on adult is read, and its field a becomes the key passed
                // to provider.b. The key is null when b1 yields null.
                val firstEntry = m_2.b1(adult) as x0.a_2?
                val left = firstEntry?.a

                var children: List<Any?> = provider.b(left)
                // With a key and a non-empty child list, U0's result is only cast to x0.a_2, so a
                // child of another type fails here. Q0's result is then joined by d1 with a list
                // holding a new x0.a_2 built from null and left.
                if (left != null && children.isNotEmpty()) {
                    m_2.U0(children) as x0.a_2
                    val rest = m_2.Q0(children)
                    val sec = com.bumptech.glide.d_2.q0(
                        x0.a_2(null, left),
                    ) as Collection<Any?>
                    children = m_2.d1(rest, sec)
                }
                // The result is d1 of children and adult, in that order.
                m_2.d1(children, adult as Collection<Any?>)
            }
        }
    }
}
