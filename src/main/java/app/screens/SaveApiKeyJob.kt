/*
 * Checks and stores an API key for one provider and drives savingApiKey and error in the view
 * model's UI state around that work. The key is checked through BellebexResolver.listDownloads and
 * then saved by persistProviderKey. Only after both succeed are the tokens merged, pushed to
 * BellebexResolver and saved with the returned user info, after which refreshProvider runs.
 */
package app.screens

import app.model.BellebexResolver
import app.model.BellebexUserInfo
import com.ralvonia.tv.screens.CloudManagerViewModel
import kotlinx.coroutines.CoroutineScope

internal class SaveApiKeyJob(
    private val viewModel: CloudManagerViewModel,
    private val providerId: String,
    private val apiKey: String,
    private val userId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        // A null result from listDownloads (the account info) is treated as a rejected key. Any failure, including
        // one from persistProviderKey, clears savingApiKey, shows the message and leaves the
        // tokens unchanged.
        viewModel._uiState.value = viewModel._uiState.value.copy(error = null, savingApiKey = true)
        val user = try {
            val user = BellebexResolver.listDownloads(providerId, apiKey, viewModel.httpClient) as BellebexUserInfo?
                ?: throw IllegalStateException("Invalid API key.")
            viewModel.persistProviderKey(userId, providerId, apiKey)
            user
        } catch (e: Throwable) {
            viewModel._uiState.value = viewModel._uiState.value.copy(
                savingApiKey = false,
                error = e.message ?: "Failed to save API key."
            )
            return
        }
        // The state is read again after the suspending calls so the copy keeps any changes made in
        // the meantime.
        val current = viewModel._uiState.value
        // Adding the pair replaces any token already stored for providerId.
        val tokens = current.providerTokens + (providerId to apiKey)
        BellebexResolver.setProviderTokens(tokens)
        viewModel._uiState.value = current.copy(
            savingApiKey = false,
            providerTokens = tokens,
            userInfoByProvider = current.userInfoByProvider + (providerId to user)
        )
        viewModel.refreshProvider()
    }
}
