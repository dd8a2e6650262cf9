/*
 * Acts as the content block of a lazy list in the form of a function object. Invoking it with a
 * LazyListScope registers one item per entry in items. The key, content type and item content each
 * come from helper objects, which are cast to the function types that items() expects.
 */
package app.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.media3.exoplayer.ExoPlayer
import app.text.style.KeyFactory
import app.ui2.KeyEventLambda
import app.ui2.ListContentType

class LazyListContent2(
    private val items: List<SelectableTrackItem>,
    private val selectedIdx: Int,
    private val player: ExoPlayer,
    private val segments: List<FocusRequester>,
    private val centeredIdx: MutableState<Boolean>,
    private val onItemSelected: FocusRequester,
) : (LazyListScope) -> Unit {
    /**
     * The suppression covers the casts of the helper objects to generic function types, which
     * cannot be checked at run time.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyListScope) {
        val itemKey = KeyFactory(28)
        val selIdx = selectedIdx
        val segs = segments
        scope.items(
            count = items.size,
            key = KeyEventLambda(12, itemKey, items) as (Int) -> Any,
            contentType = ListContentType(items, 10),
            itemContent = PlayerItemContent(items, selIdx, player, items, segs, centeredIdx, onItemSelected)
                as @Composable LazyItemScope.(Int) -> Unit,
        )
    }
}
