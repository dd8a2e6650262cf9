/*
 * Drives a cloud file browser screen. A single MutableStateFlow of CloudManagerUiState holds the
 * user, the pro flag and the tokens, plus root listings, folder stacks and folder caches keyed by
 * provider id. Each public action first reads the current state and returns early on a blank id, a
 * missing token or a missing user. Otherwise it either copies the state directly or hands off to
 * helpers and tasks that receive this ViewModel. initialize is what copies the user, the pro flag
 * and the tokens into the state, so the other actions depend on it having run.
 */
package com.ralvonia.tv.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import app.model.CloudItem
import app.model.BellebexResolver
import app.model.HttpClient
import app.home.ServiceRequestFactory
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import app.network.HttpClientConfig.addPostDataInterceptor
import app.screens.cloudProviders
import app.screens.CloudManagerUiState
import app.screens.OpenFolderTask
import app.screens.SaveApiKeyJob
import app.screens.loadProvider
import app.screens.removeProviderKey
import app.screens.resolvePlaybackUrl
import java.util.concurrent.TimeUnit

class CloudManagerViewModel : ViewModel() {
    /**
     * The first provider is selected at start; first() throws if cloudProviders is empty.
     */
    internal val _uiState = MutableStateFlow(
        CloudManagerUiState(
            selectedProviderId = cloudProviders.first().id,
        )
    )

    val uiState: StateFlow<CloudManagerUiState> = _uiState.asStateFlow()

    /**
     * The client waits up to 15 s to connect, 20 s per read and 15 s per write, and its pool keeps
     * up to 16 idle connections for 5 minutes. addPostDataInterceptor is applied to the builder
     * before build().
     */
    val okHttpClient: OkHttpClient = OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS).writeTimeout(15, TimeUnit.SECONDS)
        .connectionPool(ConnectionPool(16, 5, TimeUnit.MINUTES))
        .apply { addPostDataInterceptor() }
        .build()

    /**
     * Every request goes through the same okHttpClient on the IO dispatcher, so its connection
     * pool is shared by every request from this ViewModel.
     */
    internal val httpClient: HttpClient = ServiceRequestFactory(this, 2)

    fun initialize(userId: String, isProUser: Boolean) {
        val prev = _uiState.value
        val tokens = BellebexResolver.providerTokens
        // A change of user or pro flag counts as a new context and forces a reload with the folder
        // stack reset.
        val ctxChanged = prev.userId != userId || prev.isProUser != isProUser
        // Tokens are read again from BellebexResolver.providerTokens on every call, not only on the
        // first.
        _uiState.value = prev.copy(isProUser = isProUser, userId = userId, providerTokens = tokens)

        val providerId = _uiState.value.selectedProviderId
        val alreadyLoaded = _uiState.value.rootFilesByProvider.containsKey(providerId)

        // Example: a second call with the same user and pro flag, where the selected provider
        // already has a root listing, only stores the tokens and returns. Switching the user from
        // "a" to "b" falls through with isRefresh = true.
        if (!ctxChanged && alreadyLoaded) {
            return
        }

        refreshProvider(isRefresh = ctxChanged)
    }

    /**
     * Clears any earlier error and loads the new provider without resetting its folder stack.
     */
    fun selectProvider(providerId: String) {
        _uiState.value = _uiState.value.copy(selectedProviderId = providerId, error = null)
        refreshProvider()
    }

    fun refreshCloudFiles() {
        refreshProvider()
    }

    /**
     * Tokens come from the state, so initialize must have stored them. A missing entry becomes an
     * empty string and takes the reset branch.
     */
    internal fun refreshProvider(isRefresh: Boolean = false) {
        val state = _uiState.value
        val providerId = state.selectedProviderId
        val token = state.providerTokens[providerId].orEmpty()

        // Without pro access or a key there is nothing to list, so this provider's entries are reset.
        if (!state.isProUser || token.isBlank()) {
            // Map plus replaces only this provider's key, so the listings, stacks and caches of
            // other providers are kept.
            _uiState.value = state.copy(
                rootFilesByProvider = state.rootFilesByProvider + (providerId to emptyList()),
                folderStackByProvider = state.folderStackByProvider + (providerId to emptyList()),
                folderCacheByProvider = state.folderCacheByProvider + (providerId to emptyMap()),
                isLoading = false,
            )
            return
        }

        // The token is passed as path. resetFolderStack is true only when initialize saw a changed
        // user or pro flag.
        loadProvider(
            providerId = providerId,
            path = token,
            resetFolderStack = isRefresh,
        )
    }

    /**
     * There are three paths, checked in order. A folder already in this provider's cache is just
     * pushed on the stack. Otherwise, items carried by the folder are pushed and cached.
     * Otherwise, if there is a token, OpenFolderTask runs. A blank folder id or a blank token does
     * nothing.
     */
    fun openFolder(folder: CloudItem) {
        val state = _uiState.value
        val providerId = state.selectedProviderId
        val folderId = folder.id
        if (folderId.isBlank()) return

        val cache = state.folderCacheByProvider[providerId] ?: emptyMap()
        if (cache.containsKey(folderId)) {
            _uiState.value = state.copy(
                folderStackByProvider = state.folderStackByProvider + (
                    providerId to state.folderStackByProvider[providerId].orEmpty().plus(folder)
                )
            )
            return
        }

        // Items delivered with the listing are cached directly instead of fetched.
        val inlineItems = (folder.items as List<CloudItem>?)?.takeIf { it.isNotEmpty() }
        if (inlineItems != null) {
            _uiState.value = state.copy(
                folderStackByProvider = state.folderStackByProvider + (
                    providerId to state.folderStackByProvider[providerId].orEmpty().plus(folder)
                ),
                folderCacheByProvider = state.folderCacheByProvider + (
                    providerId to (cache + (folderId to inlineItems))
                ),
            )
            return
        }

        val token = state.providerTokens[providerId].orEmpty()
        if (token.isBlank()) return

        // providerId, token and folderId are captured before launch, so the task uses the provider
        // that was selected at the time of the call.
        viewModelScope.launch {
            OpenFolderTask(
                viewModel = this@CloudManagerViewModel,
                providerId = providerId,
                providerToken = token,
                folder = folder,
                folderId = folderId,
            ).run()
        }
    }

    /**
     * Pops one level. The folder cache is kept, so reopening the same folder takes the cache
     * branch of openFolder.
     */
    fun goBackFolder() {
        val state = _uiState.value
        val providerId = state.selectedProviderId
        val stack = state.folderStackByProvider[providerId].orEmpty()
        if (stack.isEmpty()) return
        _uiState.value = state.copy(
            folderStackByProvider = state.folderStackByProvider + (providerId to stack.dropLast(1)),
        )
    }

    /**
     * Without a token, the error is set and onResolved is never called. Example: a file whose size
     * is null is reported with size 0L.
     */
    fun playFile(file: CloudItem, onResolved: (String, Map<String, String>, Long) -> Unit) {
        val state = _uiState.value
        val providerId = state.selectedProviderId
        val token = state.providerTokens[providerId].orEmpty()
        if (token.isBlank()) {
            _uiState.value = state.copy(error = "Add API key before playback.")
            return
        }

        viewModelScope.launch {
            // The resolver gives only the URL: no headers, and the size is the listing's.
            resolvePlaybackUrl(
                viewModel = this@CloudManagerViewModel,
                request = file,
                playbackKey = providerId,
                target = token,
            ) { url -> onResolved(url, emptyMap(), file.size ?: 0L) }
        }
    }

    /** playFile in the form the file list calls: onUrl receives the resolved URL only. */
    fun playFile(file: CloudItem, onUrl: (String) -> Any?) = playFile(file) { url, _, _ -> onUrl(url) }

    /**
     * The input is trimmed first, so "  abc " is saved as "abc", and a whitespace-only key sets
     * the error instead.
     */
    fun saveApiKey(rawApiKey: String) {
        val apiKey = rawApiKey.trim()
        if (apiKey.isBlank()) {
            _uiState.value = _uiState.value.copy(error = "Please enter a valid API key.")
            return
        }

        val currentState = _uiState.value
        val providerId = currentState.selectedProviderId
        val userId = currentState.userId
        if (userId.isBlank()) {
            _uiState.value = _uiState.value.copy(error = "No signed-in user.")
            return
        }

        // SaveApiKeyJob is passed as the coroutine block itself. The provider and user are fixed
        // at the moment of the call.
        viewModelScope.launch(
            block = SaveApiKeyJob(
                viewModel = this@CloudManagerViewModel,
                providerId = providerId,
                apiKey = apiKey,
                userId = userId,
            )
        )
    }

    /**
     * Unlike saveApiKey, a blank user id returns without setting an error.
     */
    fun removeApiKey() {
        val currentState = _uiState.value
        val providerId = currentState.selectedProviderId
        val userId = currentState.userId
        if (userId.isBlank()) return

        viewModelScope.launch {
            removeProviderKey(
                viewModel = this@CloudManagerViewModel,
                userId = userId,
                providerId = providerId,
            )
        }
    }

    suspend fun persistProviderKey(userId: String, providerId: String, apiKey: String) {
        // first throws NoSuchElementException when providerId matches no entry in cloudProviders.
        val provider = cloudProviders.first { it.id == providerId }
        // There is one document per user in bellebexKeys. merge writes only this provider's field
        // and leaves the fields of other providers alone. await suspends until the write completes
        // and rethrows its failure.
        Firebase.firestore.collection("bellebexKeys").document(userId)
            .set(mapOf(provider.firestoreField to apiKey), SetOptions.merge())
            .await()
    }

    /**
     * Only a List under "links" counts. Null elements are dropped and the rest are turned into
     * strings. Example: ["a", null, 3] gives ["a", "3"], while an empty list, a missing key, a
     * non-list value or null json gives null.
     */
    fun extractLinks(json: Map<String, Any?>?): List<String>? {
        return (json?.get("links") as? List<*>)?.mapNotNull { it?.toString() }
            ?.takeIf { it.isNotEmpty() }
    }
}
