package app.json

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.home.AppNavLambdas
import app.home.CatalogStore
import app.sync.MediaSyncHelper
import app.tmdb.TmdbAdditionalMeta
import app.toast.EmergencyMessageOverlay
import com.ralvonia.tv.data.home.HomeMetaItem
import org.json.JSONArray
import java.util.Locale

/**
 * Static helpers the tree calls as DialogScreens.*: the shared application context, the remote
 * text cache and the details page's watchlist add/remove. A fetched remote file is kept under its URL in "ralvonia_remote_map", with the time
 * it was stored (epoch ms) under the same URL in "ralvonia_remote_map_meta"; readers fall back to
 * it when a download fails.
 */
object DialogScreens {

    /** The application context; set together with MathUtils.appContext. */
    @JvmField
    @Volatile
    var appContext: Context? = null

    @JvmStatic
    val context: Context?
        get() = appContext

    /** Stores [text] as the cached copy of [url] and records when. Without a context nothing is stored. */
    @JvmStatic
    fun cacheText(url: String, text: String) {
        val ctx = appContext ?: return
        runCatching {
            ctx.getSharedPreferences("ralvonia_remote_map", Context.MODE_PRIVATE).edit()
                .putString(url, text)
                .apply()
            ctx.getSharedPreferences("ralvonia_remote_map_meta", Context.MODE_PRIVATE).edit()
                .putLong(url, System.currentTimeMillis())
                .apply()
        }
    }

    @JvmStatic
    fun cacheResponse(url: String, text: String) = cacheText(url, text)

    @JvmStatic
    fun cacheRemoteJson(url: String, text: String) = cacheText(url, text)

    @JvmStatic
    fun saveRemoteUrl(url: String, text: String) = cacheText(url, text)

    @JvmStatic
    fun writeCachedUrl(url: String, text: String) = cacheText(url, text)

    @JvmStatic
    fun put(url: String, text: String) = cacheText(url, text)

    /**
     * The cached copy of [url] when it was stored less than [maxAgeMs] ago (the time kept in
     * "ralvonia_remote_map_meta"), else null. Without a context, or with no copy, null.
     */
    @JvmStatic
    fun readCachedUrl(maxAgeMs: Long, url: String): String? {
        val ctx = appContext ?: return null
        return runCatching {
            val cached = ctx.getSharedPreferences("ralvonia_remote_map", Context.MODE_PRIVATE)
                .getString(url, null) ?: return null
            val storedAt = ctx.getSharedPreferences("ralvonia_remote_map_meta", Context.MODE_PRIVATE)
                .getLong(url, 0L)
            val age = System.currentTimeMillis() - storedAt
            cached.takeIf { age in 0L until maxAgeMs }
        }.getOrNull()
    }

    /**
     * Adds [item] to the profile's watchlist. With [synced] (the profile's watchlist is its linked
     * service's, MediaSyncHelper.isEnabledForProfile) the service gets it (MediaSyncHelper.updateItemAsync)
     * and, once it accepted it, the synced list shows it (CatalogStore.submitLocal); the lists are
     * fetched again from the service when [forceRefresh] is set. Otherwise it goes to the head of the
     * local watchlist, its poster, backdrop and overview filled from [meta] where the item has none.
     * True when the watchlist took it.
     */
    @JvmStatic
    suspend fun saveToWatchlist(
        context: Context,
        item: HomeMetaItem,
        synced: Boolean,
        meta: TmdbAdditionalMeta?,
        forceRefresh: Boolean,
    ): Boolean {
        if (item.tmdbId <= 0) return false
        val type = watchlistType(item.type)
        if (!synced) {
            CatalogStore.addHomeItem(
                item.copy(
                    posterUrl = item.posterUrl?.takeIf { it.isNotBlank() } ?: meta?.posterUrl,
                    backdropUrl = item.backdropUrl?.takeIf { it.isNotBlank() } ?: meta?.backdropUrl,
                    overview = item.overview.ifBlank { meta?.overview.orEmpty() },
                )
            )
            return true
        }
        val ok = MediaSyncHelper.updateItemAsync(context.applicationContext, item.tmdbId, type, null) == true
        if (ok) {
            CatalogStore.submitLocal(item.tmdbId, type, CatalogStore.getActiveProfileKey())
            if (forceRefresh) runCatching { MediaSyncHelper.syncAllAsync(context.applicationContext) }
        }
        return ok
    }

    /**
     * Takes [item] off the profile's watchlist. With [synced] the linked service removes it
     * (MediaSyncHelper.fetchItemAsync) and, once it did, the synced list [watchlist] is stored again
     * without the item's entries (same TMDB id and type). Otherwise it leaves the local watchlist.
     * True when it was removed.
     */
    @JvmStatic
    suspend fun removeFromHistory(
        context: Context,
        item: HomeMetaItem,
        synced: Boolean,
        watchlist: JSONArray?,
    ): Boolean {
        if (item.tmdbId <= 0) return false
        val type = watchlistType(item.type)
        if (!synced) {
            CatalogStore.removeHomeItem(item.tmdbId, type)
            return true
        }
        val ok = MediaSyncHelper.fetchItemAsync(context.applicationContext, item.tmdbId, type) == true
        if (ok && watchlist != null) {
            val remaining = JSONArray()
            for (index in 0 until watchlist.length()) {
                val entry = watchlist.opt(index)
                val obj = watchlist.optJSONObject(index)
                if (obj != null && obj.optInt("tmdbId", 0) == item.tmdbId && watchlistType(obj.optString("type", "")) == type) continue
                remaining.put(entry)
            }
            CatalogStore.setWatchlist(remaining, CatalogStore.getActiveProfileKey())
        }
        return ok
    }

    /** Media type as the watchlists compare it: trimmed, lowercased, blank counted as "movie". */
    private fun watchlistType(type: String): String = type.trim().lowercase(Locale.ROOT).ifBlank { "movie" }

    /**
     * The app-wide overlay composed after the nav host (MainActivityContent): the emergency
     * message banner along the bottom edge and the toast host, which AppNavLambdas(1) places at the
     * bottom centre, lifted by the banner's height while the banner shows.
     */
    @JvmStatic
    @Composable
    fun DialogHost() {
        val toastHost = remember { AppNavLambdas(1) }
        Box(modifier = Modifier.fillMaxSize()) {
            EmergencyMessageOverlay(Modifier.align(Alignment.BottomCenter), true) { modifier, bottomPadding ->
                toastHost(modifier, bottomPadding)
            }
        }
    }
}
