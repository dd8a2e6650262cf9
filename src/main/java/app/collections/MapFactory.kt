package app.collections

/**
 * Kotlin's mapOf(pair).
 */
object MapFactory {
    @JvmStatic
    fun <K, V> singleEntryMap(pair: Pair<K, V>): Map<K, V> = mapOf(pair)
}
