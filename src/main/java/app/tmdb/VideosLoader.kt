/*
 * Fetches the English videos list for a title and returns its trailer key, or null for a
 * non-positive id, an unsupported media type, or any exception during the request or parsing.
 */
package app.tmdb

internal class VideosLoader(
    private val tmdbId: Int,
    private val mediaType: String,
    private val client: TmdbClient,
) {
    fun load(): Any? {
        return if (tmdbId > 0 && (mediaType == "movie" || mediaType == "tv")) {
            runCatching {
                client.getTrailerKey(
                    client.requestJson("$mediaType/$tmdbId/videos", "en", true),
                    "en",
                )
            }.getOrNull()
        } else {
            null
        }
    }
}
