/*
 * Fetches a show's details JSON; null on a failed status or an unparsable body.
 */
package app.scrape

import org.json.JSONObject

internal class ShowDetailsRequest(private val client: TmdbClient, private val showId: Int) {
    suspend fun fetch(): JSONObject? = client.requestJson("tv/$showId")
}
