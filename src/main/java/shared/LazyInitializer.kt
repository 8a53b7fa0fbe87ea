/*
 * The audio library's lazy initializers, one per kind: 7 makes the core's recorder.
 */
package shared

import ralvaria.com.kolbaudiolib.recorder.core.OboeRecorder

class LazyInitializer(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        7 -> OboeRecorder()
        else -> null
    }
}
