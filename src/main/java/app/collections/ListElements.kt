/*
 * Exposes List.firstOrNull as one static call.
 */
package app.collections

/**
 * Kotlin's List.firstOrNull.
 */
object ListElements {
    /**
     * Gives null for an empty list and for a null first element.
     */
    @JvmStatic
    fun <T> firstElementOrNull(list: List<T>): T? = list.firstOrNull()
}
