/*
 * Fetches one page of popular TV shows from the TMDB client on the IO dispatcher and returns the
 * response to the caller.
 */
package app.autoplay

import app.tmdb.TmdbClient
import app.tmdb.TmdbTvListResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun fetchInBackground(
    page: Int,
    client: TmdbClient,
    apiKey: String,
    accessToken: String?
): TmdbTvListResponse {
    return withContext(Dispatchers.IO) {
        client.getPopularTv(apiKey, page, accessToken)
    }
}
