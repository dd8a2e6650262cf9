/*
 * Acts as the identity context: lookups find nothing, fold returns the initial value, and adding
 * any context returns that context unchanged.
 */
package coroutines.context

import java.io.Serializable

object EmptyCoroutineContext : CoroutineContext, Serializable {
    override fun <E : ContextElement> get(key: ContextKey<E>): E? = null

    override fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R = initial

    override fun plus(context: CoroutineContext): CoroutineContext = context

    override fun minusKey(key: ContextKey<*>): CoroutineContext = this

    override fun hashCode(): Int = 0
    override fun toString(): String = "EmptyCoroutineContext"
}
