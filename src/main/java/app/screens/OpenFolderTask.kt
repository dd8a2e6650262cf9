/*
 * Opens a cloud folder for one provider. It marks the view model's state as loading, then fetches
 * the folder's file list through BellebexResolver. On success it pushes the folder onto that
 * provider's stack and caches the list under folderId. State is read again after the suspending
 * fetch, so changes made meanwhile are kept.
 */
package app.screens

import app.model.CloudItem
import app.model.BellebexResolver
import com.ralvonia.tv.screens.CloudManagerViewModel

internal class OpenFolderTask(
    private val viewModel: CloudManagerViewModel,
    private val providerId: String,
    private val providerToken: String,
    private val folder: CloudItem,
    private val folderId: String
) {
    suspend fun run() {
        val uiState = viewModel._uiState
        // Clearing error here removes an earlier failure message as soon as a new open begins.
        uiState.value = (uiState.value as CloudManagerUiState).copy(isLoading = true, error = null)

        val list: List<CloudItem> = try {
            var linksString = folder.meta
            var linksMap = viewModel.extractLinks(linksString)
            // The folder's id is passed as the torrent hash.
            BellebexResolver.fetchTorrentFiles(
                provider = providerId,
                token = providerToken,
                hash = folder.id,
                extra = linksString,
                requestedLinks = linksMap,
                server = viewModel.httpClient
            )
        } catch (th: Throwable) {
            // On failure the stack and cache stay as they were, so only the loading flag and the
            // error change.
            val failedState = uiState.value as CloudManagerUiState
            val fallbackMessage = if (th.message != null) th.message as String else "Failed to open folder"
            uiState.value = failedState.copy(isLoading = false, error = fallbackMessage)
            return
        }

        val state = uiState.value as CloudManagerUiState
        // Both maps are keyed by providerId. The folder is pushed onto the stack, and its listing
        // replaces any cached entry under folderId.
        val list2 = state.folderStackByProvider[providerId] as List<CloudItem>?
        val list3 = (list2 ?: emptyList()) + folder
        // Example: stack [A] and cache {A: filesA}, opening B with folderId "B", give stack [A, B]
        // and cache {A: filesA, B: list}; other providers' entries are untouched.
        val map2 = state.folderCacheByProvider[providerId] as Map<String, List<CloudItem>>?
        val map3 = (if (map2 != null) map2 else emptyMap()) + (folderId to list)
        uiState.value = state.copy(
            isLoading = false,
            folderStackByProvider = state.folderStackByProvider + (providerId to list3),
            folderCacheByProvider = state.folderCacheByProvider + (providerId to map3)
        )
    }
}
