package app.collections

/**
 * Kotlin list helpers R8 merged under this name: listOf(vararg), Array.asList and List.getOrNull
 * (index first, as R8 reordered it).
 */
object ListIndexing {
    @JvmStatic
    fun <T> listOf(vararg elements: T): List<T> = kotlin.collections.listOf(*elements)

    @JvmStatic
    fun <T> asList(elements: Array<out T>): List<T> = elements.asList()

    @JvmStatic
    fun <T> getOrNull(index: Int, list: List<T>): T? = list.getOrNull(index)
}
