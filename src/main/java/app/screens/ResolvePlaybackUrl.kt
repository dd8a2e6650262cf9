/*
 * Resolves a playable URL for a cloud item and mirrors progress in the view model's UI state.
 * loadingFileId is set before the call and cleared on every outcome, and failures and empty URLs
 * land in the error field.
 */
package app.screens

import com.ralvonia.tv.screens.CloudManagerViewModel
import app.model.CloudItem
import app.model.BellebexResolver
import kotlin.coroutines.cancellation.CancellationException

suspend fun resolvePlaybackUrl(
    viewModel: CloudManagerViewModel,
    request: CloudItem,
    playbackKey: String,
    target: String,
    onPlay: (String) -> Unit,
) {
    val store = viewModel._uiState
    store.value = store.value.copy(error = null, loadingFileId = request.id)
    runCatching {
        val resolved = BellebexResolver.resolveDownloadLink(playbackKey, target, request.id, request.meta, request.name, request.size ?: 0L, viewModel.httpClient)
        // Falls back to the item's own download link when the resolver returns null or gives no
        // download.
        resolved?.download ?: request.download
    }
        .onSuccess { url ->
            val s2 = store.value
            store.value = s2.copy(loadingFileId = null)
            if (!url.isNullOrBlank()) onPlay(url)
            else store.value = store.value.copy(error = "Unable to resolve playback URL.")
        }
        .onFailure {
            // runCatching also catches cancellation, so it is rethrown after the loading marker is
            // cleared, which lets the coroutine still cancel.
            if (it is CancellationException) {
                store.value = store.value.copy(loadingFileId = null)
                throw it
            }
            val s2 = store.value
            store.value = s2.copy(error = it.message ?: "Playback failed", loadingFileId = null)
        }
}
