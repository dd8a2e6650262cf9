package app.tmdb

import java.util.Locale
import org.json.JSONObject

/** True for a usable TMDB value: not null, not blank and not the text "null". */
internal fun isRealValue(value: String?): Boolean =
    value != null && value.isNotBlank() && value != "null"

/** The string at [key], or "" when it is missing or JSON null. */
internal fun JSONObject.optStringOrEmpty(key: String): String =
    if (isNull(key)) "" else optString(key, "")

/**
 * Two-letter origin countries, upper-cased and without duplicates: "origin_country", else the
 * "production_countries" objects' "iso_3166_1".
 */
internal fun JSONObject.parseOriginCountries(): List<String> {
    val codes = ArrayList<String>()
    optJSONArray("origin_country")?.let { arr ->
        for (i in 0 until arr.length()) codes.add(arr.optString(i, ""))
    }
    if (codes.isEmpty()) {
        optJSONArray("production_countries")?.let { arr ->
            for (i in 0 until arr.length()) codes.add(arr.optJSONObject(i)?.optString("iso_3166_1", "") ?: "")
        }
    }
    return codes.map { it.trim().uppercase(Locale.ROOT) }.filter { it.length == 2 }.distinct()
}

/** "original_language", trimmed and lower-cased ("" when absent). */
internal fun JSONObject.originalLanguageLower(): String =
    optStringOrEmpty("original_language").trim().lowercase(Locale.ROOT)
