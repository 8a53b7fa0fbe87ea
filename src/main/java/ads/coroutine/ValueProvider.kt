/*
 * Two zero-argument value sources picked by caseId: EMPTY yields null and DEFAULT yields
 * DefaultHolder.DEFAULT.
 */
package ads.coroutine

import kotlin.jvm.internal.Lambda

class ValueProvider(
    arity: Int,
    private val caseId: Int
) : Lambda<Any?>(arity), () -> Any? {
    companion object {
        @JvmField
        val EMPTY = ValueProvider(0, 0)

        @JvmField
        val DEFAULT = ValueProvider(0, 1)
    }

    override fun invoke(): Any? {
        // Any caseId other than 0 returns the default.
        return when (caseId) {
            0 -> { // EMPTY
                null
            }
            else -> { // DEFAULT
                DefaultHolder.DEFAULT
            }
        }
    }
}
