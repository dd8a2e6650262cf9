package app.util

/**
 * R8 outline of a generated hashCode step: (acc + hash(value)) * multiplier.
 */
object ContentLayout {
    @JvmStatic
    fun combineHash(value: Int, acc: Int, multiplier: Int): Int = (acc + Integer.hashCode(value)) * multiplier
}
