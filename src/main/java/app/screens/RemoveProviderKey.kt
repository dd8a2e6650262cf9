/*
 * Clears one provider's API key and updates state to match. It marks removal in progress, persists
 * the cleared key through the view model, then updates BellebexResolver and the UI state. Only the
 * entries for providerId are replaced, so other providers keep their tokens, user info and
 * listings.
 */
package app.screens

import app.model.BellebexResolver
import com.ralvonia.tv.screens.CloudManagerViewModel

/**
 * Removes a provider API key through the view model, then clears the provider's token,
 * user info, and root/folder listings.
 */
suspend fun removeProviderKey(
    viewModel: CloudManagerViewModel,
    userId: String,
    providerId: String
) {
    viewModel._uiState.value = viewModel._uiState.value.copy(
        error = null,
        removingApiKey = true
    )
    // Persistence runs first. If it fails, only removingApiKey and error change, and the tokens
    // and listings stay as they were.
    try {
        viewModel.persistProviderKey(userId, providerId, "")
    } catch (t: Throwable) {
        viewModel._uiState.value = viewModel._uiState.value.copy(
            removingApiKey = false,
            error = t.message ?: "Failed to remove API key."
        )
        return
    }

    // State is read again after the save, so the copy starts from the latest value rather than the
    // one set before the call.
    val state = viewModel._uiState.value
    val updatedTokens = state.providerTokens + (providerId to "")
    BellebexResolver.setProviderTokens(updatedTokens)

    viewModel._uiState.value = state.copy(
        providerTokens = updatedTokens,
        userInfoByProvider = state.userInfoByProvider + (providerId to null),
        rootFilesByProvider = state.rootFilesByProvider + (providerId to emptyList()),
        folderStackByProvider = state.folderStackByProvider + (providerId to emptyList()),
        folderCacheByProvider = state.folderCacheByProvider + (providerId to emptyMap()),
        removingApiKey = false
    )
}
