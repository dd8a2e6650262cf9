/*
 * Looks up a subtitle through the Stremio OpenSubtitles add-on. search builds a movie or series
 * URL from the cleaned video name, the size and the media item, then runs one GET. It hands the
 * "subtitles" array to findStremioSubtitle, first with the preferred language and then with the
 * fallback. Every failure, from an unparseable URL to a thrown exception, ends in null.
 */
package app.subtitles

import app.autoplay.LanguageCodes
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.net.URLEncoder
import okhttp3.Request
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject

class SubtitleSearchTask(
    private val videoName: String,
    private val mediaItem: SubtitleMedia,
    private val videoSize: Long?,
    private val preferredLanguage: String,
    private val fallbackLanguage: String
) {
    suspend fun search(): StremioSubtitleMatch? {
        val trimmedName: String = videoName.trim()
        val title: String = if (trimmedName.isBlank()) "video" else trimmedName

        val cleanedTitle: String = title.trim()
        // The name is cut to 180 characters and then form-encoded. URLEncoder writes spaces as
        // "+", so these are turned into %20; for example, "My Film" becomes "My%20Film".
        val filename: String = URLEncoder.encode((if (!cleanedTitle.isBlank()) cleanedTitle else "video").take(180), "UTF-8").replace("+", "%20")
        // A null or negative size is sent as 0.
        val safeSize: Long = if (videoSize != null && videoSize >= 0L) videoSize else 0L

        val item: SubtitleMedia = mediaItem
        val url: String = when (item) {
            is Series ->
                "https://opensubtitles-v3.strem.io/subtitles/series/${item.imdbId}:${item.season}:${item.episode}/filename=" +
                    "$filename&videoSize=" +
                    "${safeSize}.json"
            is Movie ->
                "https://opensubtitles-v3.strem.io/subtitles/movie/${item.imdbId}/filename=$filename" +
                    "&videoSize=" +
                    "${safeSize}&videoHash=${item.videoHashHint}.json"
        }

        // A URL that OkHttp cannot parse ends the search with null before any request is made.
        val u: HttpUrl = url.toHttpUrlOrNull() ?: return null
        val request: Request = Request.Builder().url(u).get().build()
        return try {
            StremioHttp.client.newCall(request).execute().use { response ->
                val responseBody: ResponseBody? = response.body
                var body: String = ""
                if (responseBody != null) {
                    body = responseBody.string()
                }
                // A failed status or a blank body returns null; a body that is not a JSON object
                // throws and is caught below.
                if (response.isSuccessful && !body.isBlank()) {
                    val array: JSONArray = JSONObject(body).optJSONArray("subtitles") ?: return null

                    val subtitleMatch: StremioSubtitleMatch? = findStremioSubtitle(array, preferredLanguage)
                    return if (subtitleMatch != null) subtitleMatch else findStremioSubtitle(array, fallbackLanguage)
                }
                return null
            }
        } catch (e: Throwable) {
            null
        }
    }

    companion object {
        /**
         * Returns the first entry whose normalized "lang" equals the normalized language and whose
         * url is non-blank; matching entries without a url are passed over.
         */
        @JvmStatic
        fun findStremioSubtitle(array: JSONArray, language: String?): StremioSubtitleMatch? {
            // A null or blank language matches nothing.
            if (language == null || language.isBlank()) {
                return null
            }
            val length = array.length()
            for (i in 0 until length) {
                val entry = array.optJSONObject(i) ?: continue
                val entryLanguage = entry.optString("lang", "")
                val wanted = LanguageCodes.normalizeLanguageTag(language)
                // "none" never matches any subtitle language
                val matches = if (!wanted.isBlank() && wanted != "none") {
                    LanguageCodes.normalizeLanguageTag(entryLanguage) == wanted
                } else {
                    false
                }
                if (!matches) {
                    continue
                }
                val subtitleUrl = entry.optString("url", "")
                if (!subtitleUrl.isBlank()) {
                    var subtitleId = entry.optString("id", "")
                    if (subtitleId.isBlank()) {
                        // A blank id is replaced by the entry's index, so the fourth entry becomes
                        // "stremio-3".
                        subtitleId = "stremio-$i"
                    }
                    return StremioSubtitleMatch(subtitleId, subtitleUrl)
                }
            }
            return null
        }
    }
}
