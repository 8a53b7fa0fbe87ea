package telemetry

import android.content.Context
import android.util.Log
import effects.EffectType

/**
 * Logs the pedals switched on that the effects manager does not know yet: create names the event,
 * attach writes it to the log.
 */
class Telemetry private constructor() {

    fun create(context: Context, type: EffectType): String = "pedal_" + type.name.lowercase()

    fun attach(context: Context, type: EffectType, key: String) {
        Log.i("Telemetry", key + " (" + type.key + ") in " + context.packageName)
    }

    companion object {
        private val INSTANCE = Telemetry()

        @JvmStatic
        fun instance(): Telemetry = INSTANCE
    }
}
