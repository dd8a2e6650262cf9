/*
 * Stores a coroutine context as an immutable left-leaning chain: each node holds one element plus
 * the older context to its left, and the chain ends in a single element, never the empty context.
 * Lookups walk from the newest element leftward, while fold and toString visit the oldest first.
 */
package coroutines.context

import java.io.Serializable

class CombinedContext(
    private val element: ContextElement,
    private val left: CoroutineContext
) : CoroutineContext, Serializable {

    override fun <E : ContextElement> get(key: ContextKey<E>): E? {
        var cur = this
        while (true) {
            // Elements are checked newest first, and a loop walks the chain instead of recursion.
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    override fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun minusKey(key: ContextKey<*>): CoroutineContext {
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            // Collapsing to the bare element keeps EmptyCoroutineContext out of the chain, which
            // size and equals rely on.
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    private fun size(): Int {
        var cur = this
        // Starts at 2 because the last node's left side is one element, not another node.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    private fun contains(element: ContextElement): Boolean = get(element.key) == element

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Order is ignored: equal contexts hold the same count, and every element of one is found
        // by key in the other, in line with the order-free sum in hashCode.
        if (other !is CombinedContext || other.size() != size()) return false
        var cur = this
        while (true) {
            if (!other.contains(cur.element)) return false
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return other.contains(next as ContextElement)
            }
        }
    }

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun toString(): String =
        "[" + fold(
            "",
            { acc, element -> if (acc.isEmpty()) element.toString() else "$acc, $element" }
        ) + "]"

    override fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyCoroutineContext) {
            this
        } else {
            // Each incoming element replaces any element with the same key and moves to the newest
            // end, so [A, B] plus B' gives [A, B'].
            context.fold(this) { acc, element ->
                val removed = acc.minusKey(element.key)
                if (removed === EmptyCoroutineContext)
                    element
                else
                    CombinedContext(element, removed)
            }
        }
}
