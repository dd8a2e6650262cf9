/*
 * Requests a title's watch providers by building the URL and calling the client's OkHttp client
 * directly, instead of using requestJson. Returns the streaming, rental and purchase provider
 * lists for a single country.
 */
package app.tmdb

import okhttp3.Request
import org.json.JSONObject

internal class WatchProvidersLoader(
    private val mediaType: String,
    private val client: TmdbClient,
    private val tmdbId: Int,
    private val region: String,
) {
    fun load(): TmdbWatchProvidersResult {
        require(mediaType == "movie" || mediaType == "tv") { "type must be movie or tv" }
        val relativePath = "$mediaType/$tmdbId/watch/providers"
        val delimiter = if (relativePath.contains("?")) "&" else "?"
        val url = "https://api.themoviedb.org/3/$relativePath${delimiter}api_key=${client.apiKey}"
        val req = Request.Builder().url(url).build()
        val root: JSONObject =
            client.client.newCall(req).execute().use { response ->
                if (response.isSuccessful) {
                    // A successful response with no body throws, and a non-2xx status throws
                    // ApiException2 carrying the status code; use closes the response in both
                    // cases.
                    return@use JSONObject(response.body?.string() ?: throw Exception("Empty TMDB response"))
                } else {
                    throw ApiException2(response.code)
                }
            }
        val providersRoot = root.optJSONObject("results")
            ?: return TmdbWatchProvidersResult(emptyList(), emptyList(), emptyList())
        // A blank region defaults to US, and codes are uppercased, so gb becomes GB, to match the
        // country keys under results.
        val countryCode = region.trim().uppercase().ifBlank { "US" }
        // A missing results object and a missing country entry both yield three empty lists rather
        // than an error.
        val countryNode = providersRoot.optJSONObject(countryCode)
            ?: return TmdbWatchProvidersResult(emptyList(), emptyList(), emptyList())
        return TmdbWatchProvidersResult(
            client.getWatchProviders(countryNode.optJSONArray("flatrate")),
            client.getWatchProviders(countryNode.optJSONArray("rent")),
            client.getWatchProviders(countryNode.optJSONArray("buy")),
        )
    }
}
