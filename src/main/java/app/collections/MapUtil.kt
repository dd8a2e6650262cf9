package app.collections

/**
 * Kotlin map builders R8 merged under this name: mapOf(vararg pairs) and mapOf(pair).
 */
object MapUtil {
    @JvmStatic
    fun <K, V> mapOf(vararg pairs: Pair<K, V>): Map<K, V> = kotlin.collections.mapOf(*pairs)

    @JvmStatic
    fun <K, V> singletonMapOf(pair: Pair<K, V>): Map<K, V> = kotlin.collections.mapOf(pair)
}
