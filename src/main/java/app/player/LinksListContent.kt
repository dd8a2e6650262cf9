package app.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import app.home.OpenSubtitlesPlaybackContext
import app.model.CachedLinkResult
import app.model.HttpClient
import com.ralvonia.tv.PlayerViewModel
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient

/**
 * Builds the links list with one lazy item per entry of items. Each item is drawn by
 * ItemContentLambda with the same captured selection, focus and loading state.
 */
private class LinksListContent(
    private val items: List<CachedLinkResult>,
    private val scope: CoroutineScope,
    private val selectedKey: String?,
    private val tmdbCtx: OpenSubtitlesPlaybackContext?,
    private val selectedIndex: Int,
    private val focusIndex: Int,
    private val isFirstRun: Boolean,
    private val isPlaying: Boolean,
    private val isLoading: Boolean,
    private val isFallback: Boolean,
    private val isSeries: Boolean,
    private val scrapeHttpClient: HttpClient,
    private val directHttpClient: OkHttpClient,
    private val playerViewModel: PlayerViewModel,
    private val onSelect: () -> Unit,
    private val onRetry: () -> Unit,
    private val linksPanelItems: List<CachedLinkResult>,
    private val pickerState: MutableState<Any?>
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        // An empty linkHash falls back to the item index as key. Lazy list keys must be unique, so
        // a non-empty linkHash may appear only once. The suppression covers casting the lambda
        // instance to the item content type.
        @Suppress("UNCHECKED_CAST")
        listScope.items(
            count = items.size,
            // Explicit key so insertion/reorder doesn't fall back to index-based identity.
            key = { items[it].linkHash.ifEmpty { it } },
            contentType = { null },
            itemContent = composableLambdaInstance(
                2039820996,
                true,
                ItemContentLambda(items, scope, selectedKey, tmdbCtx, selectedIndex, focusIndex, isFirstRun, isPlaying, isLoading, isFallback, isSeries, scrapeHttpClient, directHttpClient, playerViewModel, onSelect, onRetry, linksPanelItems, items, pickerState)
            ) as @Composable LazyItemScope.(Int) -> Unit
        )
    }
}
