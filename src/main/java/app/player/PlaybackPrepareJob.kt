/*
 * Resolves a playable link on the IO dispatcher, then either hands it to the view model for
 * playback or switches the shared UI states to the error panel. StreamLoader.load receives the
 * cached links, the view model and both clients. A null or blank URL and any thrown exception lead
 * to the same error updates, while cancellation is rethrown. The shared loading flag is cleared in
 * finally on every path.
 */
package app.player

import androidx.compose.runtime.MutableState
import com.ralvonia.tv.PlayerViewModel
import app.model.CachedLinkResult
import app.model.HttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.links.FirstDownloadLinkResult
import okhttp3.OkHttpClient
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

class PlaybackPrepareJob(
    val resumePosition: Long,
    val viewModel: PlayerViewModel,
    val loading: AtomicBoolean,
    val urls: ArrayList<CachedLinkResult>,
    val repository: HttpClient,
    val httpClient: OkHttpClient,
    val resultState: MutableState<Any?>,
    val errorState: MutableState<Boolean>,
    val visibleState: MutableState<Boolean>,
    val loadingState: MutableState<Boolean>,
    val positionState: MutableState<Long>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Only the link lookup runs on IO; the state writes below run back in the caller's
            // context.
            val result: FirstDownloadLinkResult = withContext(Dispatchers.IO) {
                StreamLoader(
                    urls,
                    viewModel,
                    repository,
                    httpClient
                ).load()
            }
            val url = result.url
            if (url == null || url.isBlank()) {
                resultState.value = PlaybackUtils.defaultPanelStyle
                PlaybackUtils.setFlagState(errorState, true)
                PlaybackUtils.setBooleanState(visibleState, false)
                loadingState.value = false
            } else {
                // A negative resume position starts from 0, so -1 becomes 0 while 5000 stays 5000.
                val position = if (resumePosition < 0L) 0L else resumePosition
                positionState.value = position
                // The next link is the same title: its subtitle (episode) context stays, as its progress meta does.
                val progressMeta = viewModel.uiState.value.progressMeta
                viewModel.prepare(url, result.hash, result.linkType, viewModel.uiState.value.openSubtitlesContext, progressMeta = progressMeta)
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the job ends it instead of showing the error panel.
            throw e
        } catch (e: Exception) {
            // Any failure while resolving the link shows the error state.
            resultState.value = PlaybackUtils.defaultPanelStyle
            PlaybackUtils.setFlagState(errorState, true)
            PlaybackUtils.setBooleanState(visibleState, false)
            loadingState.value = false
        } finally {
            // Runs after success, error and cancellation alike.
            loading.set(false)
        }
    }
}
