/*
 * Resolves a title's recommendation list through a JSON file cache plus two HTTP steps. A redirect
 * request turns the TMDB id into a slug, and a second request fetches the lists for that slug.
 * Cached slugs skip the redirect, and stale or failed fetches fall back to cached data.
 */
package app.ixrivo

import app.json.ComposeJsonHelpers
import app.json.HttpDefaults
import java.io.File
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

internal class RecommendationsFetcher(
    private val client: OkHttpClient,
    private val cacheName: String,
    private val tmdbId: Int,
    private val isShow: Boolean
) {
    suspend fun fetch(): List<IxrivoRecRef>? {
        // Without a cache directory there is no file, so every call goes to the network and
        // nothing is written.
        val cacheFile = CacheStore.cacheDir?.let { File(it, "$cacheName.json") }
        var cached = cacheFile?.let { f ->
            runCatching { ComposeJsonHelpers.parseIxrivoResponse(f.readText()) }.getOrNull()
        }

        if (cached != null) {
            // The non-null assertion holds because a parsed cache implies the file existed. A
            // negative age, from a future timestamp, falls outside both ranges and forces a
            // refresh.
            val age = System.currentTimeMillis() - cacheFile!!.lastModified()
            if (cached.first.isEmpty()) {
                // An empty slug means no Ixrivo page was found; that answer is kept for one day
                if (age in 0L..86_400_000L) return null
                // For example, an empty slug written two days ago has an age of 172,800,000, which
                // is above 86,400,000. Clearing it re-runs the redirect and keeps the fallback at
                // the end from returning the empty list.
                cached = null
            } else {
                // A known slug with its list is kept for seven days
                if (age in 0L..604_800_000L) return cached.second
            }
        }

        val idle = Idle.IDLE
        val busy = Idle.BUSY
        // A slug cached past its seven days is reused here without a redirect; only the list is
        // refetched.
        val slug: String = cached?.first ?: run {
            val tmdbUrl = IxrivoUrls.apiUrl("/redirect", mapOf(
                "to" to "ixrivo",
                "tmdb" to tmdbId.toString(),
                "type" to if (isShow) "show" else "movie"
            ))
            val r = runCatching {
                client.newCall(Request.Builder().url(tmdbUrl).header("User-Agent", HttpDefaults.userAgent ?: "RalvoNia/3.0.0").build())
                    .execute().use { response ->
                        val code = response.code
                        val location = response.header("Location")
                        // Only a 3xx response with a Location header can produce a slug. A
                        // relative Location is resolved against the request URL.
                        if (code in 300..399 && location != null) {
                            val redirectUrl = location.toHttpUrlOrNull()
                                ?: tmdbUrl.resolve(location) ?: return@use idle
                            CacheStore.findTypeAndCount(ArrayList(redirectUrl.pathSegments))?.let { Failure(it) } ?: busy
                        } else idle
                    }
            }.getOrElse { idle }

            when (r) {
                // A redirect whose path gives no result is cached as an empty slug, so the
                // redirect is not retried for one day.
                busy -> {
                    cacheFile?.let { CacheStore.writeCacheFile(it, "", emptyList<IxrivoRecRef>()) }
                    return null
                }
                // Network errors and non-redirect answers return null without writing anything, so
                // the next call tries again.
                idle -> return null
                is Failure -> {
                    cacheFile?.let { file ->
                        CacheStore.writeCacheFile(file, r.reason, emptyList<IxrivoRecRef>())
                        // Keep the slug but mark the entry as stale so the list is fetched again
                        runCatching { file.setLastModified(1L) }
                    }
                    r.reason
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }

        val apiUrl = IxrivoUrls.apiUrl("/$slug", emptyMap())
        val apiRequest = Request.Builder().url(apiUrl).header("User-Agent", HttpDefaults.userAgent ?: "RalvoNia/3.0.0").header("Accept", "application/json").build()
        val fresh = runCatching {
            client.newCall(apiRequest).execute().use { response ->
                if (!response.isSuccessful) return@use null
                val json = response.body?.string() ?: return@use null
                val root = JSONObject(json)
                val usersArr = root.optJSONArray("users_recommendations")
                val simArr = root.optJSONArray("similar")
                val recs = ArrayList<IxrivoRecRef>()
                val seen = HashSet<Int>()
                // Users' recommendations are added before similar titles, and both calls share one
                // seen set and one result list.
                ComposeJsonHelpers.addTmdbIdsToList(isShow, seen, recs, usersArr)
                ComposeJsonHelpers.addTmdbIdsToList(isShow, seen, recs, simArr)
                recs
            }
        }.getOrNull()

        return when {
            // On any failure, such as a non-success status, an empty body or a parse error, the
            // older cached list is returned if there is one, and the file is not touched.
            fresh == null -> cached?.second
            else -> {
                // Rewriting the file resets its modified time and starts a new seven-day window.
                cacheFile?.let { CacheStore.writeCacheFile(it, slug, fresh) }
                fresh
            }
        }
    }
}
