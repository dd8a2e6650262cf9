/*
 * Fetches one episode's JSON through the client's requestJson, skipping the request entirely when
 * either the episode or the season number is missing.
 */
package app.scrape

import org.json.JSONObject

internal class EpisodeDetailsRequest(
    private val showId: Int,
    private val client: TmdbClient,
    private val episodeNumber: Int?,
    private val seasonNumber: Int?,
) {
    suspend fun fetch(): JSONObject? {
        val epNum = episodeNumber ?: return null
        val seasonNum = seasonNumber ?: return null
        return client.requestJson("tv/$showId/season/$seasonNum/episode/$epNum")
    }
}
