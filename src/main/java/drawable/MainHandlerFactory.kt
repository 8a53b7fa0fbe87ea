/*
 * A function object that creates a new main-looper Handler on every invoke; INSTANCE is the shared
 * zero-arity instance.
 */
package drawable

import android.os.Handler
import android.os.Looper

import kotlin.jvm.internal.Lambda

internal class MainHandlerFactory(arity: Int) : Lambda<Handler>(arity), () -> Handler {

    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }

    companion object {
        @JvmField
        val INSTANCE = MainHandlerFactory(0)
    }
}
