/*
 * Builds the user's Trakt watchlist as one JSON array of flat movie and show records, newest
 * listing first, and caches it in preferences. If a cached payload and sync time exist and
 * last_activities reports no newer watchlist update, it returns the cached array without paging.
 * Otherwise it pages both watchlist endpoints and maps each entry to a record with ids, text,
 * ratings, sized artwork and genres. It then sorts all records together and stores the result with
 * a fresh sync time. The throttle generation is released in the finally block on every exit,
 * including the cached return.
 */
package app.trakt

import app.playback2.ImageUrls
import org.json.JSONArray
import org.json.JSONObject
import java.time.Instant

internal suspend fun TraktClient.runWatchlistSync(): JSONArray {
        val syncGeneration = beginThrottle(SyncCategory.WATCHLIST)
        try {
            val cachedPayload = tokenStore.prefs.getString("watchlist_payload", null)
            val lastSync = earliestDate(tokenStore.prefs.getString("watchlist_sync_time", null))
            // Both the payload and the time are needed to try the cache; if either is missing, a
            // full fetch follows.
            if (cachedPayload != null && lastSync != null) {
                val activities = fetchObject("https://api.trakt.tv/sync/last_activities")
                if (!hasNewerActivity(activities, lastSync, "watchlist", "updated_at")) {
                    // The cached return leaves preferences unchanged, including the old sync time.
                    return parseArray(cachedPayload)
                }
            }
            val movies = fetchPages("https://api.trakt.tv/sync/watchlist/movies?extended=full,images")
            val shows = fetchPages("https://api.trakt.tv/sync/watchlist/shows?extended=full,images")
            val tagged = mutableListOf<Pair<String, JSONObject>>()
            for (i in 0 until movies.length()) {
                val item = movies.getJSONObject(i)
                // Kept as a raw string for sorting; a missing value gives "", which sorts after
                // every non-empty value in descending order.
                val listedAt = item.optString("listed_at", "")
                // Entries without a movie object or an ids object are dropped.
                val movie = item.optJSONObject("movie") ?: continue
                val ids = movie.optJSONObject("ids") ?: continue
                val obj = JSONObject()
                // Missing numeric ids become 0 through optInt.
                obj.put("tmdbId", ids.optInt("tmdb"))
                obj.put("traktId", ids.optInt("trakt"))
                obj.put("imdbId", ids.optString("imdb"))
                obj.put("type", "movie")
                obj.put("title", movie.optString("title"))
                obj.put("overview", movie.optString("overview"))
                // Year is stored as text, so a missing year becomes "0".
                obj.put("year", movie.optInt("year").toString())
                obj.put("rating", movie.optDouble("rating", 0.0))
                // The popularity field holds the vote count.
                obj.put("popularity", movie.optDouble("votes", 0.0))
                obj.put("certificate", readCertification(movie))
                obj.put("runTime", movie.optInt("runtime"))
                val images = movie.optJSONObject("images")
                val poster = images?.optJSONArray("poster")
                val rawPoster = normalizeUrl(poster?.optString(0))
                val sizedPoster = ImageUrls.imageUrlForSize(rawPoster, false)
                // Uses the sized URL when it is non-blank, otherwise the raw URL, otherwise "".
                obj.put("posterUrl", if (sizedPoster.isBlank()) (rawPoster ?: "") else sizedPoster)
                val fanart = images?.optJSONArray("fanart")
                val rawFanart = normalizeUrl(fanart?.optString(0))
                val sizedFanart = ImageUrls.imageUrlForSize(rawFanart, true)
                obj.put("backdropUrl", if (sizedFanart.isBlank()) (rawFanart ?: "") else sizedFanart)
                val logo = images?.optJSONArray("logo")
                val rawLogo = normalizeUrl(logo?.optString(0))
                // The logo is stored unsized; org.json put with a null value removes the key, so a
                // record with no logo has no logo field.
                obj.put("logo", rawLogo)
                val genres = movie.optJSONArray("genres")
                val glist = JSONArray()
                if (genres != null) {
                    for (g in 0 until genres.length()) glist.put(genres.getString(g))
                }
                obj.put("genres", glist)
                tagged.add(listedAt to obj)
            }
            // Mirrors the movie loop for the show entries, but tags each record with type "tv".
            for (i in 0 until shows.length()) {
                val item = shows.getJSONObject(i)
                val listedAt = item.optString("listed_at", "")
                val show = item.optJSONObject("show") ?: continue
                val ids = show.optJSONObject("ids") ?: continue
                val obj = JSONObject()
                obj.put("tmdbId", ids.optInt("tmdb"))
                obj.put("traktId", ids.optInt("trakt"))
                obj.put("imdbId", ids.optString("imdb"))
                obj.put("type", "tv")
                obj.put("title", show.optString("title"))
                obj.put("overview", show.optString("overview"))
                obj.put("year", show.optInt("year").toString())
                obj.put("rating", show.optDouble("rating", 0.0))
                obj.put("popularity", show.optDouble("votes", 0.0))
                obj.put("certificate", readCertification(show))
                obj.put("runTime", show.optInt("runtime"))
                val images = show.optJSONObject("images")
                val poster = images?.optJSONArray("poster")
                val rawPoster = normalizeUrl(poster?.optString(0))
                val sizedPoster = ImageUrls.imageUrlForSize(rawPoster, false)
                obj.put("posterUrl", if (sizedPoster.isBlank()) (rawPoster ?: "") else sizedPoster)
                val fanart = images?.optJSONArray("fanart")
                val rawFanart = normalizeUrl(fanart?.optString(0))
                val sizedFanart = ImageUrls.imageUrlForSize(rawFanart, true)
                obj.put("backdropUrl", if (sizedFanart.isBlank()) (rawFanart ?: "") else sizedFanart)
                val logo = images?.optJSONArray("logo")
                val rawLogo = normalizeUrl(logo?.optString(0))
                obj.put("logo", rawLogo)
                val genres = show.optJSONArray("genres")
                val glist = JSONArray()
                if (genres != null) {
                    for (g in 0 until genres.length()) glist.put(genres.getString(g))
                }
                obj.put("genres", glist)
                tagged.add(listedAt to obj)
            }
            // Compares the listed_at strings lexicographically across movies and shows together;
            // the sort is stable, so entries with equal keys keep movies ahead of shows.
            tagged.sortByDescending { it.first }
            val result = JSONArray()
            for (pair in tagged) result.put(pair.second)
            // Taken after both fetches finish, so the stored time marks when the cache was
            // written.
            val syncTime = Instant.now().toString()
            val payload = result.toString()
            tokenStore.prefs.edit()
                .putString("watchlist_sync_time", syncTime)
                .putString("watchlist_payload", payload)
                .apply()
            // Returns the same array whose serialized form was just stored.
            return result
        } finally {
            endThrottle(SyncCategory.WATCHLIST, syncGeneration)
        }
}

/** The watchlist sync as the continue-watching code starts it. */
internal suspend fun WatchlistSyncJob(client: TraktClient): JSONArray = client.runWatchlistSync()
