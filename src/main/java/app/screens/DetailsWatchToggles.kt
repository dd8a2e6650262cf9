package app.screens

import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import app.home.CatalogStore
import app.playback2.WatchedHistoryCache
import app.sync.MediaSyncHelper
import app.tmdb.TmdbAdditionalMeta
import app.trakt2.PrefKeys
import com.ralvonia.tv.data.home.HomeMetaItem
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * The details pages' watchlist and watched toggles. The watchlist is the linked service's when the
 * profile syncs with one (MediaSyncHelper.isEnabledForProfile), else the profile's local one; the
 * button shows whether the title is on it and adds or removes it (WatchlistToggleJob). Films get a
 * watched toggle too (WatchedToggleJob), showing the profile's watched history; a series' episodes
 * are marked on its episodes page. Each change ends with a toast.
 */
@Composable
fun DetailsWatchToggles(item: HomeMetaItem, meta: TmdbAdditionalMeta?, textColor: Color) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val localWatchlist by CatalogStore.homeItemsFlow.collectAsState()
    val syncedWatchlist by CatalogStore.watchlistFlow.collectAsState()
    val watchedMovies by WatchedHistoryCache.movieIds.collectAsState()
    val profileKey = PrefKeys.currentProfileKey()
    val synced = remember(localWatchlist, syncedWatchlist, profileKey) {
        MediaSyncHelper.isEnabledForProfile(context.applicationContext)
    }
    val type = item.type.trim().lowercase(Locale.ROOT).ifBlank { "movie" }
    val inWatchlist = if (synced) isInSyncedWatchlist(item, syncedWatchlist) else localWatchlist.any {
        it.tmdbId == item.tmdbId && it.type.trim().lowercase(Locale.ROOT).ifBlank { "movie" } == type
    }
    val watched = item.tmdbId in watchedMovies[profileKey].orEmpty()

    OutlinedButton(onClick = {
        // The job reads the states after its change to word the toast: they hold the values of
        // the click.
        val job = WatchlistToggleJob(
            context, item, synced, meta, false,
            mutableStateOf<Any?>(inWatchlist), mutableStateOf<Any?>(syncedWatchlist), mutableStateOf<Any?>(profileKey),
        )
        scope.launch { job.run() }
    }) { Text(if (inWatchlist) "In watchlist" else "Add to watchlist", color = textColor) }
    if (type != "tv") {
        OutlinedButton(onClick = {
            val job = WatchedToggleJob(context, item, synced, null, null, watched, mutableStateOf<Any?>(profileKey))
            scope.launch { job.run() }
        }) { Text(if (watched) "Watched" else "Mark watched", color = textColor) }
    }
}
