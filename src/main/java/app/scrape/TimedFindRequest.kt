/*
 * Looks up the trimmed query as an IMDb id, turning any thrown exception into null.
 */
package app.scrape

internal class TimedFindRequest(
    private val client: TmdbClient,
    private val query: String,
    private val seasonNumber: Int?,
    private val episodeNumber: Int?,
) {
    suspend fun run(): StreamWrapper? = runCatching {
        client.findByImdbId(
            imdbId = query.trim(),
            season = seasonNumber,
            episode = episodeNumber,
        )
    }.getOrNull()
}
