/*
 * Draws one row of a stream link list in Compose: a source label, a resolution label and a stream
 * summary, with the row at the current index marked. The row's click action is a remembered
 * LoadStreamAction built from the link and the shared loading, error and selection states. Its
 * modifier attaches the row's cache entry plus a remembered selection listener.
 */
package app.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.callbacks.AddProfileCallback
import app.home.OpenSubtitlesPlaybackContext
import app.model.CachedLinkResult
import app.model.HttpClient
import app.model.LoadedStream
import app.ui.ItemScope
import app.util.CacheEntry
import app.util.ModifierUtils
import com.ralvonia.tv.PlayerViewModel
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient

class ProfileItem(
    private val items: List<CachedLinkResult>,
    private val currentIndex: Int,
    private val scopeProvider: CoroutineScope,
    private val playerState: State<*>,
    private val scopeHandler: OpenSubtitlesPlaybackContext,
    private val stateRef1: State<*>,
    private val scopeRef1: Int,
    private val scopeRef2: Int,
    private val flagRef: Boolean,
    private val ref1: HttpClient,
    private val ref2: OkHttpClient,
    private val viewModel: PlayerViewModel,
    private val list: List<CacheEntry>,
    private val stateValues: List<CacheEntry>,
    private val loadingState: MutableState<LoadedStream?>,
    private val mutableState: MutableState<Int?>,
    private val errorState: MutableState<Boolean>,
    private val mutableState2: MutableState<Boolean>,
) : AddProfileCallback {
    @Composable
    override fun invoke(
        p0: ItemScope,
        p1: Int,
    ) {
        // p1 must be a valid index into both items and list; an index outside either list throws.
        val link = items[p1]
        val current = loadingState.value
        // When nothing is loaded, current?.hash is null, so this comparison can only match a link
        // whose hash is also null.
        val playing = current?.hash == link.hash
        // Same stream only when the hash matches and the link type matches ignoring case
        val isActivelyPlaying = playing && current?.linkType.equals(link.linkType, ignoreCase = true)
        // A negative currentIndex means no row is marked; for example, -1 never equals a row index
        // p1 of 0 or more.
        val isCurrent = currentIndex >= 0 && currentIndex == p1
        // These remembered values are recomputed only when one of their listed keys changes;
        // otherwise the cached text is reused on recomposition.
        val sourceLabel =
            remember(link.filename, link.originalTitle) {
                PlaybackUtils.sourceLabel(link)
            }
        val resolutionLabel =
            remember(link.is4K, link.isFHD, link.isHD) {
                PlaybackUtils.resolutionLabel(link)
            }
        val streamSummary =
            remember(isActivelyPlaying, link.hash, link.linkType, link.filesize, link.isRemux, link.isDirectHttp) {
                // The summary depends on isActivelyPlaying, which comes from the loaded stream.
                // Row marking instead uses isCurrent, which comes from the index.
                PlaybackUtils.buildStreamSummary(isActivelyPlaying, link, true)
            }
        // The action is rebuilt whenever the link or any listed dependency changes, so a click
        // uses the current clients, scopes and flags.
        val playAction =
            remember(link, scopeProvider, playerState, scopeHandler, stateRef1, scopeRef1, scopeRef2, flagRef, ref1, ref2, viewModel) {
                LoadStreamAction(link, scopeProvider, loadingState, scopeHandler, scopeRef1, scopeRef2, flagRef, ref1, ref2, viewModel, playerState, stateRef1, mutableState, errorState, mutableState2)
            }
        val modifier = ModifierUtils.attachEntry(Modifier, list[p1])
        val innerModifier =
            ModifierUtils.withListener(
                modifier,
                remember(list, p1, stateValues) {
                    // The listener gets the whole entry list, this row's index and stateValues, so
                    // it can act on entries other than the one for this row.
                    ItemSelectionHandler(list, p1, stateValues, 1)
                },
            )
        PlaybackUtils.linksPanelListRow(
            label = sourceLabel,
            resolution = resolutionLabel,
            summary = streamSummary,
            isCurrent = isCurrent,
            onClick = playAction,
            modifier = innerModifier,
        )
    }
}
