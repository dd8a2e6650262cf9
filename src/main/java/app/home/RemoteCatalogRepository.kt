/*
 * Produces home content from two sources: movie and TV show items parsed from a loaded JSON
 * payload, and catalog configs read from a per-profile cached string or from fetched playlist
 * text. Reads run on the IO dispatcher and parsing runs on Default. Missing or unparsable input
 * gives empty lists instead of an error.
 */
package app.home

import android.content.Context
import android.content.SharedPreferences
import app.json.MediaUtils
import com.ralvonia.tv.data.home.HomeMetaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class RemoteCatalogRepository {
    /**
     * Fetches home catalogs and parses movies/tvShows meta items for the main screen poster rows.
     */
    suspend fun fetchHomeCatalogs(): LoadedState {
        val json = withContext(Dispatchers.IO) {
            // A null result from the loader ends here with two empty lists.
            HeroListLoader().load()
        } ?: return LoadedState(
            emptyList(),
            emptyList(),
        )
        return withContext(Dispatchers.Default) { parseHomeCatalogs(json) }
    }

    companion object {
        val primary = RemoteCatalogRepository()
        // The remote map's store: the "ralvonia_remote_map" preferences the reads below use.
        var remoteMapStore: SharedPreferences? = null
        val secondary = RemoteCatalogRepository()

        /**
         * Looks up the stored config string under the profile id; a missing context or a missing
         * or blank value returns an empty list before any parsing.
         */
        fun loadCachedMap(profileId: String?): List<HomeRow> {
            val stored = appContext
                ?.let {
                    // Read failures are treated as a missing cached map.
                    runCatching {
                        it.getSharedPreferences("ralvonia_remote_map", Context.MODE_PRIVATE)
                            .getString(profileId, null)
                    }.getOrNull()
                }
                ?.trim()
                ?.takeIf { it.isNotEmpty() }
                ?: return emptyList()
            return parseCatalogConfigs(stored)
        }

        suspend fun syncRemoteMap(
            source: String,
        ): List<HomeRow> {
            // A null fetch result gives an empty list; otherwise the text is parsed off the IO
            // dispatcher.
            val text =
                withContext(Dispatchers.IO) { fetchPlaylistText(listKey = source) } ?: return emptyList()
            return withContext(Dispatchers.Default) { parseCatalogConfigs(text) }
        }

        fun parseHomeCatalogs(json: String): LoadedState {
            // Text that is not a JSON object gives two empty lists. A missing movies or tvShows
            // object, or a missing items array, empties only that side.
            val root = runCatching { JSONObject(json) }.getOrNull()
                ?: return LoadedState(emptyList(), emptyList())
            return LoadedState(
                root.optJSONObject("movies")?.optJSONArray("items").parseMetaItems(),
                root.optJSONObject("tvShows")?.optJSONArray("items").parseMetaItems(),
            )
        }

        fun JSONArray?.parseMetaItems(): List<HomeMetaItem> {
            if (this == null || length() == 0) return emptyList()
            // The capacity is sized to the array length. Entries that are not objects or have no
            // id are skipped, so the result can be shorter than the array.
            return buildList(length()) {
                for (i in 0 until length()) {
                    optJSONObject(i)?.parseMetaItem()?.let(::add)
                }
            }
        }

        fun JSONObject.parseMetaItem(): HomeMetaItem? {
            // A missing or blank id drops the whole item.
            val id = optString("id", "").takeIf { it.isNotBlank() } ?: return null
            // Type is lowercased and defaults to movie, so "TV" becomes "tv" and a blank or
            // missing type becomes "movie". Missing numbers default to 0.
            return HomeMetaItem(
                id = id,
                tmdbId = optInt("tmdbId", 0),
                type = optString("type", "movie")
                    .lowercase()
                    .ifBlank { "movie" },
                title = optString("title"),
                overview = optString("overview"),
                year = optString("year"),
                rating = optDouble("rating", 0.0),
                posterUrl = optNonBlank("posterUrl"),
                backdropUrl = optNonBlank("backdropUrl"),
                logoUrl = optNonBlank("logoUrl"),
                certificate = MediaUtils.normalizeNullString(optString("certificate")),
                runTimeMinutes = optInt("runTimeMinutes", 0),
                primaryGenre = optString("primaryGenre"),
                secondaryGenre = optString("secondaryGenre"),
                originCountries =
                    optJSONArray("originCountries")?.let { arr ->
                        buildList {
                            for (i in 0 until arr.length()) {
                                // Codes are trimmed, uppercased and kept only if they have two
                                // letters, so " us " becomes "US" while "USA" is dropped.
                                val c = arr.optString(i, "").trim().uppercase()
                                if (c.length == 2) add(c)
                            }
                        }
                    } ?: emptyList(),
                originalLanguage = optString("originalLanguage", "").lowercase(),
            )
        }

        fun JSONObject.optNonBlank(name: String): String? {
            // The null check is needed because org.json's optString renders a JSON null as the
            // text "null", which would otherwise pass the blank check.
            if (!has(name) || isNull(name)) return null
            return optString(name, "").takeIf { it.isNotBlank() }
        }
    }
}
