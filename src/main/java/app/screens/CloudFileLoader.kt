/*
 * Loads one cloud provider's account info and file listing at a path and merges both into the view
 * model's UI state. The state maps are keyed by provider id, so other providers' entries stay
 * untouched. When resetFolderStack is true, the provider's folder stack and folder cache are
 * emptied; otherwise they are carried over.
 */
package app.screens

import androidx.lifecycle.viewModelScope
import app.model.BellebexResolver
import app.model.BellebexUserInfo
import com.ralvonia.tv.screens.CloudManagerViewModel
import kotlinx.coroutines.launch

fun CloudManagerViewModel.loadProvider(
    providerId: String,
    path: String,
    resetFolderStack: Boolean
) {
    viewModelScope.launch {
        _uiState.value = _uiState.value.copy(
            isLoading = true,
            error = null
        )

        // The two calls run in sequence, and both must succeed. If either throws, or the cast of
        // the listDownloads result fails, the failure branch keeps all stored per-provider data
        // and sets only the error message.
        runCatching {
            val userInfo = BellebexResolver.listDownloads(providerId, path, httpClient) as BellebexUserInfo?
            val content = BellebexResolver.fetchFileList(providerId, path, httpClient)
            userInfo to content
        }.onSuccess { (userInfo, content) ->
            _uiState.value = _uiState.value.copy(
                isLoading = false,
                userInfoByProvider = _uiState.value.userInfoByProvider + (providerId to userInfo),
                rootFilesByProvider = _uiState.value.rootFilesByProvider + (providerId to content),
                folderStackByProvider = _uiState.value.folderStackByProvider +
                    (providerId to if (resetFolderStack) emptyList() else _uiState.value.folderStackByProvider[providerId].orEmpty()),
                folderCacheByProvider = _uiState.value.folderCacheByProvider +
                    (providerId to if (resetFolderStack) emptyMap() else _uiState.value.folderCacheByProvider[providerId].orEmpty())
            )
        }.onFailure { throwable ->
            _uiState.value = _uiState.value.copy(
                isLoading = false,
                error = throwable.message ?: "Failed to load cloud files."
            )
        }
    }
}
