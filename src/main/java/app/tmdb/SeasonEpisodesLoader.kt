/*
 * Returns the episodes of one season from one of two sources chosen by preferImdb. When preferImdb
 * is set and the season number is positive, the client's IMDb-keyed lookup is used. Otherwise the
 * TMDB season endpoint is requested and each episode object is mapped to a TmdbEpisodeRow. The
 * declared type is Any?, so callers must cast; the TMDB branch and every fallback yield a list.
 */
package app.tmdb

internal class SeasonEpisodesLoader(
    private val imdbId: String?,
    private val preferImdb: Boolean,
    private val seasonNumber: Int,
    private val client: TmdbClient,
    private val showId: Int,
    private val language: String,
) {
    fun load(): Any? {
        val imdb = imdbId?.trim().orEmpty()
        // Season 0 never takes the IMDb path, even when preferImdb is set.
        return if (preferImdb && seasonNumber > 0) {
            val imdbMatch = imdb.takeIf { it.startsWith("tt", ignoreCase = true) }
            // A missing ID, an ID without the tt prefix, or any exception from getEpisodes gives
            // an empty list and does not fall back to TMDB.
            if (imdbMatch != null && imdbMatch.isNotBlank()) {
                runCatching {
                    client.getEpisodes(imdbMatch, seasonNumber)
                }.getOrDefault(
                    emptyList(),
                )
            } else {
                emptyList()
            }
        } else {
            // Failures of requestJson propagate from here; only a missing episodes array yields an
            // empty list.
            val episodes =
                client.requestJson("tv/$showId/season/$seasonNumber", language, false)
                    .optJSONArray("episodes")
                    ?.let { arr ->
                        buildList {
                            for (i in 0 until arr.length()) {
                                val ep = arr.getJSONObject(i)
                                val stillUrl = ep.optStringOrEmpty("still_path")
                                    .takeIf {
                                        val real = isRealValue(it)
                                        real
                                    }?.let { t -> "https://image.tmdb.org/t/p/w500$t" }
                                // seasonNumber is the requested season and is not read from the
                                // episode JSON, a missing runtime key becomes 0, and a still path
                                // becomes a w500 image URL only when isRealValue accepts it.
                                add(
                                    TmdbEpisodeRow(
                                        id = ep.optInt("id"),
                                        title = ep.optString("name"),
                                        overview = ep.optString("overview"),
                                        airDate = ep.optString("air_date"),
                                        episodeNumber = ep.optInt("episode_number"),
                                        seasonNumber = seasonNumber,
                                        runTimeMinutes = if (ep.has("runtime")) ep.optInt("runtime", 0) else 0,
                                        stillImageUrl = stillUrl,
                                    ),
                                )
                            }
                        }
                    } ?: emptyList()
            episodes
        }
    }
}
