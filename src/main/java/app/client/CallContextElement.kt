/*
 * Wraps an execution context as one context element under a fixed key, so it can be combined into
 * a larger context and found there again; get, minusKey and plus delegate to the shared defaults.
 */
package app.client

import pf.ElementKey
import uf.ContextElementDefaults

public class CallContextElement(public val callContext: cn.ExecutionContext) : cn.ContextElement {

    override val key: cn.ContextKey<*>
        get() = Key

    /**
     * A lone element folds by applying the operation once, to itself.
     */
    override fun <R> fold(initial: R, operation: (R, cn.ContextElement) -> R): R = operation(initial, this)

    override fun <E : cn.ContextElement> get(key: cn.ContextKey<E>): E? = ContextElementDefaults.get(this, key)

    override fun minusKey(key: cn.ContextKey<*>): cn.ExecutionContext = ContextElementDefaults.minusKey(this, key)

    override fun plus(context: cn.ExecutionContext): cn.ExecutionContext = ContextElementDefaults.plus(this, context)

    public companion object {
        public val Key: cn.ContextKey<*> = ElementKey(6)
    }
}
