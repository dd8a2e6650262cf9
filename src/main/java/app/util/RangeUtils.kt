/*
 * Clamps an Int into min..max: clamp(12, 0, 10) gives 10.
 */
package app.util

/**
 * Kotlin's Int.coerceIn.
 */
object RangeUtils {
    @JvmStatic
    fun clamp(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)
}
