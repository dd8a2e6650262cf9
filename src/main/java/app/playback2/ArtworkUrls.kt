/*
 * Picks artwork URLs out of a metadata JSON object and builds a short media key from an id and a
 * type. Each function stands alone and keeps no state.
 */
package app.playback2

import org.json.JSONObject

internal object ArtworkUrls {

    /**
     * Tries posterUrl, then poster, then posterHD, and takes the first value that is not blank.
     * optString falls back to the empty default, so the result is null when all three are missing
     * or blank.
     */
    fun extractPosterUrl(metaJson: JSONObject): String? {
        return metaJson.optString("posterUrl", "")
            .takeIf { it.isNotBlank() }
            ?: metaJson.optString("poster", "")
                .takeIf { it.isNotBlank() }
            ?: metaJson.optString("posterHD", "")
                .takeIf { it.isNotBlank() }
    }

    /**
     * Uses the same fallback chain as the poster lookup, in the order backdropUrl, backdropSD,
     * backdrop.
     */
    fun extractBackdropUrl(metaJson: JSONObject): String? {
        return metaJson.optString("backdropUrl", "")
            .takeIf { it.isNotBlank() }
            ?: metaJson.optString("backdropSD", "")
                .takeIf { it.isNotBlank() }
            ?: metaJson.optString("backdrop", "")
                .takeIf { it.isNotBlank() }
    }

    fun buildMediaKey(
        tmdbId: Int,
        type: String
    ): String? {
        // Zero and negative ids give null instead of a key.
        if (tmdbId <= 0) return null

        val safeType =
            type
                .trim()
                .lowercase()
                .ifBlank { "movie" }

        // Only "tv", after trimming and lowercasing, maps to "t". Any other type, blank included,
        // maps to "m". For id 42, "TV " gives "t-42" and "show" gives "m-42".
        val prefix =
            when (safeType) {
                "tv" -> "t"
                else -> "m"
            }

        return "$prefix-$tmdbId"
    }
}
