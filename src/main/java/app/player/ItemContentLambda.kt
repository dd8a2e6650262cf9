/*
 * Each list index composes one row. Whether a row is marked comes from two sources: the view
 * model's ui state, which says which link plays, and the resolving state, which all rows share and
 * which holds the link being resolved. Every row's click action carries the same panel arguments
 * and preferences.
 */
package app.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import app.home.OpenSubtitlesPlaybackContext
import app.model.CachedLinkResult
import app.model.HttpClient
import com.ralvonia.tv.PlayerViewModel
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient

/**
 * The item content of LinksListContent (the links panel's list): the link at the index as a
 * PlaybackUtils.linksPanelListRow, marked while it plays or resolves; its click is LoadPartsAction,
 * handed the panel's arguments. Left and right stay on the row.
 */
class ItemContentLambda(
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
    private val httpClient: OkHttpClient,
    private val viewModel: PlayerViewModel,
    private val onClose: () -> Unit,
    private val onPicked: () -> Unit,
    private val panelItems: List<CachedLinkResult>,
    private val links: List<CachedLinkResult>,
    private val resolving: MutableState<Any?>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    /**
     * itemScope and changed are not read; index must be a valid position in links.
     */
    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // The row's composable body is invoked directly with the caller's composer, passing 1 as
        // its change flags.
        @Suppress("UNCHECKED_CAST")
        (@Composable { Row(links[index]) } as (Composer, Int) -> Unit)(composer, 1)
    }

    @Composable
    private fun Row(link: CachedLinkResult) {
        val playerState by viewModel.uiState.collectAsState()
        // Only the hash is compared, so two links with the same hash but different link types both
        // show as current.
        val isCurrent = link.hash == playerState.currentLinkHash
        // LoadedStream is a data class, so both hash and link type must match. For example,
        // LoadedStream("abc", "x") marks only the row with hash "abc" and type "x", and a null
        // value marks no row.
        val isResolving = resolving.value == LoadedStream(link.hash, link.linkType)
        val row = remember { FocusRequester() }
        // A row being resolved is also summarised as "Playing", and the provider is always
        // included.
        PlaybackUtils.linksPanelListRow(
            label = PlaybackUtils.sourceLabel(link),
            resolution = PlaybackUtils.resolutionLabel(link),
            summary = PlaybackUtils.buildStreamSummary(isResolving || isCurrent, link, true),
            isCurrent = isCurrent,
            onClick = LoadPartsAction(
                link, scope, resolving, mediaType, subtitlesContext, season, episode, isLikelyAnime,
                preferAtmos, preferDolbyVision, preferHdr, prefer3D, scrapeHttpClient, httpClient, viewModel, onClose, onPicked,
            ) as () -> Unit,
            modifier = Modifier.focusRequester(row).focusProperties(FocusLinkAction(row, row, null, null, 2)),
        )
    }
}
