package app.player

import androidx.compose.foundation.lazy.LazyListScope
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
internal class LinksListContent(
    private val items: List<CachedLinkResult>,
    private val scope: CoroutineScope,
    private val mediaType: String?,
    private val subtitlesContext: OpenSubtitlesPlaybackContext?,
    private val season: Int,
    private val episode: Int,
    private val isLikelyAnime: Boolean,
    private val preferAtmos: Boolean,
    private val preferDolbyVision: Boolean,
    private val preferHdr: Boolean,
    private val prefer3D: Boolean,
    private val scrapeHttpClient: HttpClient,
    private val directHttpClient: OkHttpClient,
    private val playerViewModel: PlayerViewModel,
    private val onClose: () -> Unit,
    private val onPicked: () -> Unit,
    private val linksPanelItems: List<CachedLinkResult>,
    private val pickerState: MutableState<Any?>
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        // An empty hash falls back to the item index as key.
        listScope.items(
            count = items.size,
            // Explicit key so insertion/reorder doesn't fall back to index-based identity. A link is
            // its hash at one service (LinkMerger's key), so the key holds both.
            key = { items[it].run { if (hash.isEmpty()) it else "$hash:$linkType" } },
            contentType = { null },
            itemContent = unchecked(composableLambdaInstance(
                2039820996,
                true,
                ItemContentLambda(items, scope, mediaType, subtitlesContext, season, episode, isLikelyAnime, preferAtmos, preferDolbyVision, preferHdr, prefer3D, scrapeHttpClient, directHttpClient, playerViewModel, onClose, onPicked, linksPanelItems, items, pickerState)
            ))
        )
    }
}

/**
 * The lambda instance handed on as the item content type. Kotlin's cast to a function type checks
 * the arity, and a ComposableLambda reports 2 whatever the call, so the cast is left unchecked.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> unchecked(lambda: Any): T = lambda as T
