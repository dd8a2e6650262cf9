package app.home

import app.json.DialogScreens
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoteUrlResolver(
    val url: String,
) {
    // Fetches the remote value and caches it; falls back to the cached value on failure
    suspend fun resolve(): String? {
        // Any exception, including network failure, becomes null, and blank fetched text counts as
        // failure too, so the cached value is used.
        return runCatching {
            withContext(Dispatchers.IO) { fetchUrlText(url) }
        }.getOrNull()
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?.also { DialogScreens.saveRemoteUrl(url, it) }
            ?: runCatching {
                // With no context, the result is null.
                DialogScreens.context
                    ?.getSharedPreferences("ralvonia_remote_map", 0)
                    ?.getString(url, null)
                    ?.trim()
                    ?.takeIf { it.isNotEmpty() }
            }.getOrNull()
    }
}
