/*
 * Provides shared empty arrays and throw helpers typed Nothing, so callers can use them as
 * expressions. It also provides binary searches over the first size elements of an ascending
 * array.
 */
package app.util

internal object ArrayUtils {
    @JvmField val EMPTY_INT_ARRAY = IntArray(0)

    @JvmField val EMPTY_LONG_ARRAY = LongArray(0)

    @JvmField val EMPTY_OBJECT_ARRAY = arrayOfNulls<Any>(0)

    fun throwNoSuchElement(message: String): Nothing = throw NoSuchElementException(message)

    fun throwIndexOutOfBounds(message: String): Nothing = throw IndexOutOfBoundsException(message)

    fun throwIllegalArgument(message: String): Nothing = throw IllegalArgumentException(message)

    fun binarySearchInt(
        size: Int,
        value: Int,
        array: IntArray,
    ): Int {
        // Only indices 0 until size are searched. size must not exceed the array length, and that
        // prefix must be sorted ascending.
        var lo = 0
        var hi = size - 1
        while (lo <= hi) {
            // ushr keeps the midpoint non-negative even if lo + hi overflows Int.
            val mid = (lo + hi) ushr 1
            val midVal = array[mid]
            if (midVal < value) {
                lo = mid + 1
            } else if (midVal > value) {
                hi = mid - 1
            } else {
                // With duplicate values, the equal element probed first is returned, which need
                // not be the lowest index.
                return mid
            }
        }
        // A miss returns -(insertion point) - 1. For example, searching 5 in [1, 3, 7] ends with
        // lo 2 and returns -3.
        return lo.inv()
    }

    fun binarySearchLong(
        array: LongArray,
        size: Int,
        value: Long,
    ): Int {
        var lo = 0
        var hi = size - 1
        while (lo <= hi) {
            val mid = (lo + hi) ushr 1
            val midVal = array[mid]
            if (midVal < value) {
                lo = mid + 1
            } else if (midVal > value) {
                hi = mid - 1
            } else {
                return mid
            }
        }
        // Same contract as binarySearchInt, with the array parameter first.
        return lo.inv()
    }
}
