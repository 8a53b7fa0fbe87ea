// AbortFlowException is internal to kotlinx.coroutines.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.events

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.internal.AbortFlowException

/**
 * Sink that passes each value to delegate. The first value the predicate accepts is stored in
 * lastValue. Collection then ends by throwing an AbortFlowException that carries this collector as
 * its owner.
 */
public class TakeWhileCollector(
  public val delegate: suspend (Any?) -> Boolean,
  public val lastValue: Ref.ObjectRef<Any?>,
  public val kindCode: Int,
) : PlaybackSink {
    // Stores the first value that matches and stops the upstream flow.
    override suspend fun emit(value: Any?) {
        // Both branches run the same steps, so kindCode does not change the result.
        when (kindCode) {
            0 -> {
                if (delegate(value)) {
                    // The value is stored before the throw, because nothing after the throw runs.
                    lastValue.element = value
                    throw AbortFlowException(this)
                }
            }
            else -> {
                if (delegate(value)) {
                    lastValue.element = value
                    throw AbortFlowException(this)
                }
            }
        }
    }
}
