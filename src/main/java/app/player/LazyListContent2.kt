package app.player

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import app.cache.CacheEntry
import app.text.style.KeyFactory
import app.ui.compose.FocusRepeatable
import app.ui2.ListContentType

class LazyListContent2(
    private val items: List<String>,
    private val selectedIdx: Int,
    private val player: ExoPlayer,
    private val segments: List<AdSegment>,
    private val centeredIdx: MutableState<Int>,
    private val onItemSelected: CacheEntry,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val itemKey = KeyFactory(28)
        val selIdx = selectedIdx
        val segs = segments
        // Builds one lazy item per entry of items. selectedIdx and segments are read into locals
        // once, before the item content is created.
        scope.items(
            count = items.size,
            key = FocusRepeatable(12, itemKey, items),
            contentType = ListContentType(items, 10),
            itemContent = PlayerItemContent(items, selIdx, player, items, segs, centeredIdx, onItemSelected),
        )
    }
}
