package app.screens

import app.model.CloudItem
import app.model.BellebexResolver
import com.ralvonia.tv.screens.CloudManagerViewModel

internal class OpenFolderTask(
    private val viewModel: CloudManagerViewModel,
    private val folderId: String,
    private val parentFolderId: String,
    private val request: CloudItem,
    private val providerId: String
) {
    suspend fun run() {
        val uiState = viewModel._uiState
        // Shows loading and clears the earlier error before fetching.
        uiState.value = (uiState.value as CloudManagerUiState).copy(isLoading = true, error = null)

        // Any throwable, cancellation included, clears loading and sets an error message, leaving
        // the stack and cache unchanged.
        val list: List<CloudItem> = try {
            var linksString = request.meta
            var linksMap = viewModel.extractLinks(linksString)
            // folderId is passed as providerId and parentFolderId as itemId.
            BellebexResolver.fetchTorrentFiles(
                providerId = folderId,
                itemId = parentFolderId,
                torrentId = request.id,
                rawLinks = linksString,
                links = linksMap,
                client = viewModel.httpClient
            )
        } catch (th: Throwable) {
            val failedState = uiState.value as CloudManagerUiState
            val fallbackMessage = if (th.message != null) th.message as String else "Failed to open folder"
            uiState.value = failedState.copy(isLoading = false, error = fallbackMessage)
            return
        }

        // Reads state again after the suspend call so that changes made during the fetch are kept.
        val state = uiState.value as CloudManagerUiState
        // Both maps are keyed by folderId. The request is pushed onto the stack, and its listing
        // replaces any cached entry under providerId.
        val list2 = state.folderStackByProvider[folderId] as List<CloudItem>?
        val list3 = (list2 ?: emptyList()) + request
        val map2 = state.folderCacheByProvider[folderId] as Map<String, List<CloudItem>>?
        val map3 = (if (map2 != null) map2 else emptyMap()) + (providerId to list)
        uiState.value = state.copy(
            isLoading = false,
            folderStackByProvider = state.folderStackByProvider + (folderId to list3),
            folderCacheByProvider = state.folderCacheByProvider + (folderId to map3)
        )
    }
}
