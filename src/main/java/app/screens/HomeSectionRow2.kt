/*
 * Adds the items of one home section to a LazyRow. Each index gets a stable key from
 * LambdaDispatcher(15) applied to the index and its item. All items share one composable lambda
 * holding the row's callbacks, focus requesters and spacing, called with the scope and the index.
 */
package app.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusRequester
import com.ralvonia.tv.HomeSection
import com.ralvonia.tv.data.home.HomeMetaItem
import app.player.LambdaDispatcher

/**
 * LazyRow content for one home section: one keyed item per entry of [section].
 */
class HomeSectionRow2(
    val section: HomeSection,
    val onItemClick: () -> Unit,
    val rowIndex: Int,
    val initialFocus: FocusRequester,
    val fallbackFocus: FocusRequester,
    val itemBuilder: (Any?) -> Any?,
    val spacing: Float
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val scope = p1 as LazyListScope
        val items: List<HomeMetaItem> = section.items
        val key = LambdaDispatcher(15)
        val itemsSize = items.size
        // The non-null assertion throws if the key function returns null for an item.
        val itemKey = { index: Int -> key(index, items[index])!! }
        // Every item reports a null content type.
        val contentType = { _: Int -> null }
        val lambda = composableLambdaInstance(
            2039820996,
            true,
            HomeSectionRow(items, section, onItemClick, rowIndex, initialFocus, fallbackFocus, itemBuilder, spacing)
        )
        // The lambda is created once per invoke and reused for every index.
        scope.items(itemsSize, itemKey, contentType) { index -> lambda.invoke(this, index, currentComposer, 0) }
        return Unit
    }
}
