package app.home

import android.content.Context
import app.json.DialogScreens

/**
 * The text of a remote list file (collection index or playlist). A copy stored less than
 * [cacheTtlMs] ago is used as is; otherwise the file is downloaded and stored (see
 * DialogScreens.cacheText). When the download fails the stored copy is returned whatever its age,
 * or null when there is none.
 */
internal suspend fun fetchPlaylistText(listKey: String, cacheTtlMs: Long = 0L): String? {
    val context = DialogScreens.appContext
    val cached = context?.let {
        runCatching {
            it.getSharedPreferences("ralvonia_remote_map", Context.MODE_PRIVATE).getString(listKey, null)
        }.getOrNull()
    }
    if (cached != null && cacheTtlMs > 0L) {
        val storedAt = runCatching {
            context.getSharedPreferences("ralvonia_remote_map_meta", Context.MODE_PRIVATE).getLong(listKey, 0L)
        }.getOrDefault(0L)
        val age = System.currentTimeMillis() - storedAt
        if (age in 0L until cacheTtlMs) return cached
    }
    val fresh = runCatching { fetchUrlText(listKey) }.getOrNull()?.takeIf { it.isNotBlank() }
    if (fresh != null) {
        DialogScreens.cacheText(listKey, fresh)
        return fresh
    }
    return cached
}
