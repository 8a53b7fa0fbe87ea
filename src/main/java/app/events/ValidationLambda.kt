/*
 * Holds many small suspend lambdas in one class and picks the body by index. Most branches test
 * the payload and return a Boolean. Branches 10 and 13 act on the payload and return Unit. The
 * fallback casts to Numeric and either returns null or throws.
 */
package app.events

import android.util.Log
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.c_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.s_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.t_2
import keys.AttributeKeys
import process.AppProcessLaunchReason
import response.Numeric
import state.TerminalState

public class ValidationLambda(
  public val index: Int,
) : suspend (Any?) -> Any? {
    override suspend fun invoke(payload: Any?): Any? {
        return when (index) {
            1 -> {
                payload != null
            }
            0 -> {
                // Every payload except START passes, so STOP and STOP_AND_RESET_REPLAY_CACHE
                // return true.
                payload != StatusKind.START
            }
            3 -> {
                payload != null
            }
            2 -> {
                payload != null
            }
            5 -> {
                payload as Pair<*, *>
                // Passes when the flag is true or a second element is present. For example,
                // (false, null) gives false and (false, 1) gives true. A first element that is not
                // a Boolean throws ClassCastException.
                payload.first as Boolean || payload.second != null
            }
            4 -> {
                payload != null
            }
            7 -> {
                payload != null
            }
            6 -> {
                payload as Pair<*, *>
                payload.first as Boolean || payload.second != null
            }
            9 -> {
                payload is c_2 || payload == b_2.d
            }
            8 -> {
                payload as Pair<*, *>
                payload.first as Boolean || payload.second != null
            }
            11 -> {
                payload != null
            }
            10 -> {
                // Reads field a from either type. Any other payload gives null, so reset is
                // skipped.
                val companion = when (payload) {
                    is s_2 -> payload.a
                    is t_2 -> payload.a
                    else -> null
                }
                companion?.reset()
                Unit
            }
            13 -> {
                Log.e("FirebaseSessions", "Error failed to fetch the remote configs: $payload")
                Unit
            }
            12 -> {
                payload == AppProcessLaunchReason.ShutDown
            }
            14 -> {
                payload !is TerminalState
            }
            else -> {
                // A payload that is not Numeric throws ClassCastException here. Together with the
                // check below, only a Numeric without a value under responseKey returns null.
                payload as Numeric
                // Any value stored under this key fails the cast.
                if (payload.call.request.attributes.getOrNull(AttributeKeys.responseKey) != null) {
                    throw ClassCastException()
                }
                null
            }
        }
    }
}
