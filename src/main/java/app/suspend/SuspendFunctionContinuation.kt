/*
 * Resumes a suspended call of a SuspendOwner: invokeSuspend stores the delivered value, sets the
 * sign bit of label while keeping its lower bits, then re-enters owner.execute with this as
 * continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.suspend

import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendFunctionContinuation(
    val owner: SuspendOwner,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {

    var ref: kotlin.jvm.internal.d0_2? = null
    var result: Any? = null
    var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        label = label or Int.MIN_VALUE
        return owner.execute(null, false, this)
    }
}
