package app.collections

/**
 * Kotlin's collectionSizeOrDefault: the size of a Collection, else [default].
 */
object CollectionUtils {
    @JvmStatic
    fun sizeOrDefault(iterable: Iterable<*>, default: Int): Int = if (iterable is Collection<*>) iterable.size else default
}
