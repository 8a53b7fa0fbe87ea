/*
 * Declares the typed key that stores engine capabilities as a map from each capability to its
 * value, built with the same reflection fallback as the client keys.
 */
package app.client

import fm.TypedKey
import km.TypeDescriptor
import kotlin.reflect.typeOf
import ul.DefaultCapability

public abstract class EngineCapabilityKey {
    public companion object {
        // The type stays null where reflection can't build it.
        public val engineCapabilitiesKey: TypedKey<Map<EngineCapability<*>, Any?>> = TypedKey(
            "EngineCapabilities",
            TypeDescriptor(
                Map::class,
                try {
                    typeOf<Map<EngineCapability<*>, Any?>>()
                } catch (e: Throwable) {
                    null
                }
            )
        )

        /**
         * Runs once, when the companion object is first initialised, passing the default
         * capability to an outside call.
         */
        init {
            com.bumptech.glide.f_2.K(DefaultCapability)
        }
    }
}
