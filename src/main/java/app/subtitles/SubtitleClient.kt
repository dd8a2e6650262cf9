package app.subtitles

import app.home.AppStateHolder
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import org.json.JSONObject
import java.io.IOException

/**
 * The OpenSubtitles REST search behind the player's subtitle search page (loadSubtitles): GET
 * /subtitles for one title in the primary subtitle language of the settings, read by
 * [OpenSubtitlesParser.parseSubtitles]. Sent with the first API key's headers, as the download
 * call starts ([SubtitleDownloadFetcher]).
 */
object SubtitleClient {
    private const val SEARCH_URL = "https://api.opensubtitles.com/api/v1/subtitles"

    /**
     * The subtitles of an episode by its TMDB id ([episodeTmdbId] > 0), else of the title by its
     * IMDb id, else by the title's TMDB id ([tmdbId]). Throws on a failed answer, so the page shows
     * the error.
     */
    @JvmStatic
    fun fetchSubtitles(episodeTmdbId: Int, tmdbId: Int, imdbId: String?): List<OpenSubtitleListItem> {
        val url = SEARCH_URL.toHttpUrl().newBuilder()
        val imdb = imdbId?.trim()?.takeIf { it.isNotEmpty() }
        when {
            episodeTmdbId > 0 -> url.addQueryParameter("tmdb_id", episodeTmdbId.toString())
            imdb != null -> url.addQueryParameter("imdb_id", imdb)
            else -> url.addQueryParameter("tmdb_id", tmdbId.toString())
        }
        // "none" (or no language) searches every language.
        val language = AppStateHolder.uiState.value.videoPlayer.primarySubtitleLanguage.trim().lowercase()
        if (language.isNotEmpty() && language != "none") {
            url.addQueryParameter("languages", language)
        }
        val request = Request.Builder()
            .url(url.build())
            .headers(HttpHolder.headersFor(0).build())
            .get()
            .build()
        HttpHolder.client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("OpenSubtitles search failed: HTTP ${response.code}")
            }
            val body = response.body?.string().orEmpty()
            return OpenSubtitlesParser.parseSubtitles(JSONObject(body))
        }
    }
}
