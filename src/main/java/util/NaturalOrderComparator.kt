/*
 * Compares values by their own Comparable order, ascending for kind 0 and descending otherwise.
 * reversed switches between the two shared instances.
 */
package util

class NaturalOrderComparator(val kind: Int) : Comparator<Any> {

    companion object {
        val NATURAL = NaturalOrderComparator(0)
        val REVERSED = NaturalOrderComparator(1)
    }

    override fun compare(first: Any, second: Any): Int = when (kind) {
        // An argument that is not Comparable throws ClassCastException.
        0 -> (first as Comparable<Any>).compareTo(second as Comparable<Any>)
        else -> (second as Comparable<Any>).compareTo(first as Comparable<Any>)
    }

    override fun reversed(): Comparator<Any> = when (kind) {
        0 -> REVERSED
        else -> NATURAL
    }
}
