/*
 * Turns an OpenSubtitles search response into OpenSubtitleListItem values. It also holds the API
 * key list that SubtitleDownloadFetcher addresses by index when it retries a download.
 */
package app.subtitles

import org.json.JSONArray
import org.json.JSONObject

/**
 * The private constructor on an abstract class leaves only the companion members usable.
 */
abstract class OpenSubtitlesParser private constructor() {
    companion object {
        // The first key is used by default; the others are tried when it is rejected or rate-limited
        @JvmField
        val apiKeys: List<String> = listOf(
            "YOUR_OPENSUBTITLES_API_KEY_1",
            "YOUR_OPENSUBTITLES_API_KEY_2",
            "YOUR_OPENSUBTITLES_API_KEY_3",
            "YOUR_OPENSUBTITLES_API_KEY_4",
            "YOUR_OPENSUBTITLES_API_KEY_5",
            "YOUR_OPENSUBTITLES_API_KEY_6",
            "YOUR_OPENSUBTITLES_API_KEY_7",
            "YOUR_OPENSUBTITLES_API_KEY_8"
        )

        @JvmStatic
        fun parseSubtitles(body: JSONObject): List<OpenSubtitleListItem> {
            // A missing or non-array "data" yields an empty list rather than an error.
            val data: JSONArray = body.optJSONArray("data") ?: return emptyList()
            val result = ArrayList<OpenSubtitleListItem>()
            val length: Int = data.length()
            for (i in 0 until length) {
                val entry: JSONObject = data.optJSONObject(i) ?: continue
                val attrs: JSONObject = entry.optJSONObject("attributes") ?: continue
                val files: JSONArray = attrs.optJSONArray("files") ?: continue
                // Entries that lack attributes, a files array or a first file are skipped; only
                // the first file of each entry is kept.
                val file: JSONObject = files.optJSONObject(0) ?: continue
                val fileId: String = file.opt("file_id")?.toString()?.trim() ?: ""
                if (fileId.length == 0) {
                    continue
                }
                // Release defaults to an empty string, and a missing or blank language becomes
                // "en".
                result.add(
                    OpenSubtitleListItem(
                        attrs.optString("release", ""),
                        fileId,
                        attrs.optString("language", "en").ifBlank { "en" }
                    )
                )
            }
            return result
        }
    }
}
