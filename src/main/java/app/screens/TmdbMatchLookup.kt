package app.screens

import android.content.Context
import com.ralvonia.tv.data.home.HomeMetaItem

/**
 * Submits the item's TMDB id and type via MediaSyncHelper.submitItemAsync, ignoring any failure.
 */
class TmdbMatchLookup(
    private val context: Context,
    private val item: HomeMetaItem
) {
    suspend operator fun invoke() {
        // Any failure is dropped, so the caller never learns whether the submission succeeded.
        try {
            MediaSyncHelper.submitItemAsync(
                context.applicationContext,
                item.tmdbId,
                item.type
            )
        } catch (_: Throwable) { }
    }
}
