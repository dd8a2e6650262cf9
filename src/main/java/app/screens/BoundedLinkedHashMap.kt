package app.screens

/**
 * With accessOrder true, eviction drops the least recently accessed entry.
 */
class BoundedLinkedHashMap<K, V>(
    initialCapacity: Int,
    loadFactor: Float,
    accessOrder: Boolean,
    val variant: Int,
) : LinkedHashMap<K, V>(initialCapacity, loadFactor, accessOrder) {

    // Each variant has its own size cap; the eldest entry is dropped once the cap is exceeded.
    public override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean =
        when (variant) {
            // Caps: variant 0 keeps 8, 1 keeps 4, 2 keeps 48, others 128.
            0 -> size > 8
            1 -> size > 4
            2 -> size > 48
            else -> size > 128
        }
}
