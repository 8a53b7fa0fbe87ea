/*
 * Acts as a no-argument factory whose kind selects one of thirty branches, most of them a single
 * static call into another class. Kind 29 and any higher or negative value fall through to the
 * last branch. Each invoke evaluates its branch again, and this class keeps no result between
 * calls.
 */
package app.tasks

import com.inmobi.media.ci_2
import com.inmobi.media.h9_2
import com.inmobi.media.j4_2
import com.inmobi.media.n6_2
import com.inmobi.media.o6_2
import com.inmobi.media.ti_2
import com.inmobi.media.v9_2
import com.inmobi.media.vh_2
import com.inmobi.media.w3_2
import com.inmobi.media.x5_2
import com.inmobi.media.yb_2
import com.inmobi.media.za_2
import com.inmobi.media.zc_2
import com.moloco.sdk.internal.ortb.model.b1_2
import com.moloco.sdk.internal.ortb.model.d1_2
import com.moloco.sdk.internal.ortb.model.f1_2
import com.moloco.sdk.internal.ortb.model.f_2
import com.moloco.sdk.internal.ortb.model.i_2
import com.moloco.sdk.internal.ortb.model.o_2
import com.moloco.sdk.internal.ortb.model.t0_2
import mn.a_2

class ServiceFactory(private val kind: Int) : a_2 {

    override fun invoke(): Any? = when (kind) {
        0 -> ci_2.f()
        1 -> com.inmobi.media.e_2.a()
        2 -> h9_2.a()
        3 -> j4_2.a()
        4 -> n6_2.a()
        5 -> o6_2.a()
        6 -> o6_2.c()
        7 -> o6_2.e()
        8 -> o6_2.b()
        9 -> o6_2.d()
        10 -> o6_2.f()
        11 -> ti_2.a()
        12 -> v9_2.b()
        13 -> vh_2.a()
        14 -> w3_2.b()
        15 -> x5_2.B()
        16 -> x5_2.c()
        17 -> x5_2.a()
        18 -> x5_2.A()
        19 -> x5_2.b()
        20 -> yb_2.a()
        21 -> za_2.a()
        22 -> zc_2.d()
        23 -> zc_2.b()
        // Both static values must be set before this runs. If either is null, l.l is called with
        // that field's name and a NullPointerException is thrown, so no g_2 is built with a
        // missing client or URL.
        24 -> {
            val httpClient = com.moloco.sdk.acm.http.b_2.a
                ?: run {
                    kotlin.jvm.internal.l.l("httpClient")
                    throw NullPointerException()
                }
            val apiUrl = com.moloco.sdk.acm.http.b_2.b
                ?: run {
                    kotlin.jvm.internal.l.l("apiUrl")
                    throw NullPointerException()
                }
            com.moloco.sdk.acm.http.g_2(httpClient, apiUrl)
        }
        25 -> pl.h_2.a(aj.d_2(18))
        26 -> {
            val sharedValue = com.moloco.sdk.internal.k.c
            f_2.Companion
            t0_2.Companion
            i_2.Companion
            // One f_2 instance fills both of the first two d1_2 slots, and every model built in
            // this branch shares the value read from k.c.
            val first = f_2(sharedValue)
            d1_2(
                first,
                first,
                f1_2(sharedValue),
                b1_2(sharedValue),
                o_2(),
            )
        }
        27 -> com.moloco.sdk.internal.l(com.moloco.sdk.service_locator.j_2.b())
        // Kind 28 passes s_2.a.value cast to qo.c_2. The final branch passes three names and three
        // null annotation arrays, paired by position with i_2.values().
        28 -> com.moloco.sdk.internal.ortb.a_2(
            com.moloco.sdk.internal.s_2.a.value as qo.c_2,
        )
        else -> po.a1_2.e(
            "com.moloco.sdk.internal.ortb.model.VerticalAlignment",
            i_2.values(),
            arrayOf(
                "top",
                "center",
                "bottom",
            ),
            arrayOfNulls<Array<Annotation>>(3),
        )
    }
}
