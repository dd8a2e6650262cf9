/*
 * Passes the item's TMDB id and type to MediaSyncHelper.submitItemAsync with the application
 * context, and discards any exception the call throws.
 */
package app.ui.compose

import android.content.Context
import app.sync.MediaSyncHelper
import com.ralvonia.tv.data.home.HomeMetaItem

class FetchTmdbRatingSuspend(private val context: Context, private val item: HomeMetaItem) {
    suspend fun run(): Unit = runCatching { MediaSyncHelper.submitItemAsync(context.applicationContext, item.tmdbId, item.type) }.let {}
}
