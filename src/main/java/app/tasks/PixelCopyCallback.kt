/*
 * Forwards a PixelCopy result code to one of two static handlers chosen by kind: 0 passes owner
 * and target as a0_2 and qg_2 to qg_2.a, and any other kind passes them as e_2 and Bitmap to
 * b_2.a.
 */
package app.tasks

import android.graphics.Bitmap
import android.view.PixelCopy
import com.inmobi.media.qg_2
import kotlin.jvm.internal.a0_2
import mn.e_2

class PixelCopyCallback(
    private val kind: Int,
    private val owner: Any,
    private val target: Any,
) : PixelCopy.OnPixelCopyFinishedListener {

    override fun onPixelCopyFinished(copyResult: Int) {
        when (kind) {
            0 -> qg_2.a(
                owner as a0_2,
                target as qg_2,
                copyResult,
            )
            else -> com.vungle.ads.internal.util.b_2.a(
                owner as e_2,
                target as Bitmap,
                copyResult,
            )
        }
    }
}
