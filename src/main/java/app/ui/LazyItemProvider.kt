/*
 * Exposes a lazy list's interval content to the lazy layout: the item count, keys and content
 * types come from operations and keyIndexMap, and each item is composed inside a pinnable wrapper
 * before its interval draws it.
 */
package app.ui

import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.lazy.layout.LazyLayoutKeyIndexMap
import androidx.compose.foundation.lazy.layout.LazyLayoutPinnableItem
import androidx.compose.runtime.Composable

/** Item provider for a lazy list backed by its interval content. */
class LazyListItemProviderImpl(
    val result: LazyListState,
    val operations: LazyListIntervalContent,
    val tiles: LazyMeasurePolicy,
    val keyIndexMap: LazyLayoutKeyIndexMap
) : LazyLayoutItemProvider {
    override val itemCount: Int
        get() = operations.intervals.size

    /**
     * Uses the key recorded in keyIndexMap, and falls back to the interval content's own key only
     * when the map yields null.
     */
    override fun getKey(index: Int): Any {
        val key = keyIndexMap.getKey(index)
        return key ?: operations.getKey(index)
    }

    override fun getContentType(index: Int): Any? = operations.getContentType(index)
    override fun getIndex(key: Any): Int = keyIndexMap.getIndex(key)
    @Composable
    override fun Item(index: Int, key: Any) {
        LazyLayoutPinnableItem(key, index, result.pinnedItems) {
            // Maps the global index to the interval that owns it and to the local index within
            // that interval, then calls that interval's item content.
            operations.withInterval(index) { localIndex, content ->
                content.item(tiles, localIndex)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equality and hashCode both depend only on operations, so the two stay consistent with
        // each other.
        if (other !is LazyListItemProviderImpl) return false
        return operations == other.operations
    }

    override fun hashCode(): Int = operations.hashCode()
}
