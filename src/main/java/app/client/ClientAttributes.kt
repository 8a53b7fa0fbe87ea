/*
 * Holds two shared client keys: a plain name for the call context and a typed key for the client
 * configuration, whose descriptor always carries the class even when the full type is missing.
 */
package app.client

import fm.TypedKey
import km.TypeDescriptor
import kotlin.reflect.typeOf
import pl.ClientConfig
import xn.ContextName

public abstract class ClientAttributes {
    public companion object {
        public val callContextKey: ContextName =
            ContextName("call-context")

        // The type stays null where reflection can't build it.
        public val clientConfigKey: TypedKey<ClientConfig<*>> = TypedKey(
            "client-config",
            TypeDescriptor(
                ClientConfig::class,
                try {
                    typeOf<ClientConfig<*>>()
                } catch (e: Throwable) {
                    null
                }
            )
        )
    }
}
