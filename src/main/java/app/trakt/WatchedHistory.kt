/*
 * Keeps watched-id sets per profile and stream in a private SharedPreferences file and publishes
 * the current profile's set through StateFlows. Ids are "m-<tmdb>" for movies and
 * "t-<tmdb>-<season>-<episode>" for episodes. Every mutation holds lock, persists with
 * saveHistory, updates cache and calls publishIds only when the profile is current. Methods that
 * need appContext return early while it is null. The Trakt stream has one unsuffixed key, which is
 * written only for profile "main".
 */
package app.trakt

import android.content.Context
import app.json.SyncUtils
import app.sync.SyncProvider
import app.trakt2.ProfileStore
import app.ixrivo.IxrivoStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONArray

object WatchedHistory {
    @JvmField @Volatile var appContext: Context? = null
    internal val lock = Any()
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * In-memory copy of each profile's set; it is read and written only under lock.
     */
    internal val cache = HashMap<String, Set<String>>()
    @Volatile internal var currentProfile: String = "main"
    /**
     * Holds the raw id set; the other flows are views derived from it by publishIds.
     */
    val watchedIdsFlow = MutableStateFlow<Set<String>>(emptySet())
    private val movieIdsFlow = MutableStateFlow<Set<Int>>(emptySet())
    val watchedMovieIds: StateFlow<Set<Int>> = movieIdsFlow
    private val showIdsFlow = MutableStateFlow<Set<String>>(emptySet())
    val watchedEpisodeIds: StateFlow<Set<String>> = showIdsFlow
    /**
     * Show tmdb ids that have at least one watched episode.
     */
    val episodeShowIdsFlow = MutableStateFlow<Set<Int>>(emptySet())

    /**
     * Folds payloads cached in the secure preferences into the stored Trakt set for "main", then
     * refreshes the current profile.
     */
    fun mergeHistory() {
        val context = appContext ?: return
        val traktHistory = loadHistory(context, "main", LoadedStream.TRAKT)
        val prefs = SyncUtils.getSecurePreferences(context.applicationContext.applicationContext)
        val cachedHistory = parseHistoryPayloads(
            prefs.getString("history_movie_payload", null),
            prefs.getString("history_show_payload", null)
        )
        val merged = traktHistory.union(cachedHistory)
        synchronized(lock) {
            // Set equality means the write is skipped unless the payloads added ids.
            if (merged != traktHistory) {
                saveHistory(context, "main", merged, LoadedStream.TRAKT)
            }
            // The cache and flows are refreshed only when both IxrivoStore.store and
            // ProfileStore.instance are non-null.
            if (IxrivoStore.store != null
                && ProfileStore.instance != null
            ) {
                val profile = currentProfile
                cache[profile] = getProfileHistory(context, profile)
                publishIds(cache[profile] ?: emptySet())
            }
        }
    }

    private fun parseHistoryPayloads(movieJson: String?, showJson: String?): Set<String> {
        // Null or blank JSON is skipped per payload, and both missing gives an empty set.
        if (movieJson.isNullOrBlank() && showJson.isNullOrBlank()) return emptySet()
        val ids = HashSet<String>()
        val result = runCatching {
            if (!movieJson.isNullOrBlank()) {
                val movies = JSONArray(movieJson)
                for (i in 0 until movies.length()) {
                    // Entries that are not objects, or that lack a positive tmdbId, are skipped.
                    val id = movies.optJSONObject(i)?.optInt("tmdbId", 0) ?: 0
                    if (id > 0) ids.add("m-$id")
                }
            }
            if (!showJson.isNullOrBlank()) {
                val shows = JSONArray(showJson)
                for (i in 0 until shows.length()) {
                    val show = shows.optJSONObject(i) ?: continue
                    val tmdbId = show.optInt("tmdbId", 0)
                    val season = show.optInt("season", 0)
                    val episode = show.optInt("episode", 0)
                    // Episodes need a positive tmdbId, season and episode; others are dropped.
                    if (tmdbId > 0 && season > 0 && episode > 0) ids.add(episodeId(tmdbId, season, episode))
                }
            }
        }
        // A malformed payload discards everything parsed so far.
        if (result.isFailure) return emptySet()
        return ids
    }

    fun loadHistory(context: Context, profile: String, stream: LoadedStream): Set<String> =
        runCatching {
            // Any read failure, such as the key holding another type, yields an empty set; toSet
            // copies the set because the returned set must not be modified.
            context.getSharedPreferences("ralvonia_trakt_watched_history", Context.MODE_PRIVATE)
                .getStringSet(historyKey(profile, stream), null)?.toSet() ?: emptySet()
        }.getOrDefault(emptySet())

    fun saveHistory(context: Context, profile: String, values: Set<String>, stream: LoadedStream) {
        // Trakt writes for a profile other than "main" are silently ignored.
        if (stream == LoadedStream.TRAKT && profile != "main") return
        context.getSharedPreferences("ralvonia_trakt_watched_history", Context.MODE_PRIVATE)
            .edit()
            .putStringSet(historyKey(profile, stream), values)
            .apply()
    }

    fun getProfileHistory(context: Context, profile: String): Set<String> =
        when (SyncUtils.resolveProvider(profile)) {
            // Only "main" has Trakt history; another Trakt profile sees an empty set.
            SyncProvider.TRAKT -> if (profile == "main") loadHistory(context, "main", LoadedStream.TRAKT) else emptySet()
            SyncProvider.IXRIVO -> loadHistory(context, profile, LoadedStream.IXRIVO)
            SyncProvider.WETRAKR -> loadHistory(context, profile, LoadedStream.WETRAKR)
            SyncProvider.NONE -> emptySet()
        }

    /**
     * The Trakt key carries no profile suffix. A IXRIVO profile "p2" maps to
     * "ixrivo_watched_ids_p2".
     */
    private fun historyKey(profile: String, stream: LoadedStream) = when (stream) {
        LoadedStream.TRAKT -> "watched_ids"
        LoadedStream.IXRIVO -> "ixrivo_watched_ids_$profile"
        LoadedStream.WETRAKR -> "wetrakr_watched_ids_$profile"
    }

    @JvmStatic
    fun setProfile(profile: String) {
        // A blank or whitespace-only name selects "main".
        val value = profile.trim().ifBlank { "main" }
        val context = appContext
        synchronized(lock) {
            currentProfile = value
            // Without a context, the cached set or an empty set is used.
            val watched = if (context != null) getProfileHistory(context, value) else cache[value] ?: emptySet()
            cache[value] = watched
            publishIds(watched)
        }
    }

    /**
     * Clears a profile in memory and in storage, publishing the change only if that profile is
     * current.
     */
    fun resetProfile(profile: String, clearWeTrakt: Boolean) {
        val value = profile.trim().ifBlank { "main" }
        val context = appContext
        synchronized(lock) {
            val watched = emptySet<String>()
            cache[value] = watched
            // The empty set is stored under a WETRAKR or IXRIVO key, never the Trakt key, so the
            // stored Trakt set is kept.
            if (context != null) saveHistory(
                context,
                value,
                watched,
                if (clearWeTrakt) LoadedStream.WETRAKR else LoadedStream.IXRIVO
            )
            // Resetting another profile leaves the published flows untouched.
            if (value == currentProfile) publishIds(watched)
        }
    }

    /**
     * Replaces a profile's stored set with the parsed payloads rather than merging them.
     */
    fun savePayloads(
        movieJson: String?,
        showJson: String?,
        profileKey: String,
        fromIxrivo: Boolean = false,
        fromWeTrakr: Boolean = false
    ) {
        val context = appContext ?: return
        val parsed = parseHistoryPayloads(movieJson, showJson)
        val value = profileKey.trim().ifBlank { "main" }
        // fromWeTrakr wins when both flags are true.
        val stream =
            if (fromWeTrakr) LoadedStream.WETRAKR else if (fromIxrivo) LoadedStream.IXRIVO else LoadedStream.TRAKT
        // Trakt payloads for a profile other than "main" are dropped without touching the cache.
        if (stream != LoadedStream.TRAKT || value == "main") synchronized(lock) {
            saveHistory(context, value, parsed, stream)
            cache[value] = parsed
            if (value == currentProfile) publishIds(parsed)
        }
    }

    // Removes the given ids from the current profile's watched set.
    fun mergeWatchedIds(values: Set<String>) {
        // Both mutators return early for an empty input, a null appContext or a NONE provider.
        if (values.isEmpty()) return
        val context = appContext ?: return
        val profile = currentProfile
        if (SyncUtils.resolveProvider(profile) == SyncProvider.NONE) return
        synchronized(lock) {
            // On a cache miss, the last published set is the starting point.
            val watched = cache[profile] ?: watchedIdsFlow.value
            val merged = watched - values
            // An unchanged set skips the write and the publish.
            if (merged == watched) return
            saveHistory(context, profile, merged, serviceForProfile(profile))
            cache[profile] = merged
            if (profile == currentProfile) publishIds(merged)
        }
    }

    fun addWatchedIds(values: Set<String>) {
        if (values.isEmpty()) return
        val context = appContext ?: return
        val profile = currentProfile
        if (SyncUtils.resolveProvider(profile) == SyncProvider.NONE) return
        synchronized(lock) {
            // Starts from the same cache-or-flow value as mergeWatchedIds, but takes the union.
            val watched = cache[profile] ?: watchedIdsFlow.value
            val merged = watched + values
            if (merged == watched) return
            saveHistory(context, profile, merged, serviceForProfile(profile))
            cache[profile] = merged
            if (profile == currentProfile) publishIds(merged)
        }
    }

    fun addEpisodeToWatched(tmdbId: Int, season: Int, episode: Int) {
        if (tmdbId <= 0) return
        // Season and episode are not checked here; episodeId raises values below 1 to 1.
        addWatchedIds(setOf(episodeId(tmdbId, season, episode)))
    }

    internal fun publishIds(values: Set<String>) {
        // "m-" ids with a non-numeric rest are dropped from the movie set.
        val movies = values.mapNotNull { if (it.startsWith("m-")) it.removePrefix("m-").toIntOrNull() else null }.toSet()
        val shows = values.filter { it.startsWith("t-") }.toSet()
        // "t-42-1-3" loses its prefix, splits to ["42","1","3"] and contributes show id 42.
        val showIds = shows.mapNotNull { it.removePrefix("t-").split('-').getOrNull(0)?.toIntOrNull() }.toSet()
        watchedIdsFlow.value = values
        movieIdsFlow.value = movies
        showIdsFlow.value = shows
        episodeShowIdsFlow.value = showIds
    }

    private fun serviceForProfile(profile: String) = when (SyncUtils.resolveProvider(profile)) {
        SyncProvider.TRAKT -> LoadedStream.TRAKT
        SyncProvider.IXRIVO -> LoadedStream.IXRIVO
        SyncProvider.WETRAKR -> LoadedStream.WETRAKR
        // NONE falls back to the Trakt stream; both mutators return before reaching it for NONE.
        SyncProvider.NONE -> LoadedStream.TRAKT
    }

    /**
     * Season and episode below 1 become 1, so (42, 0, 3) gives "t-42-1-3".
     */
    @JvmStatic
    fun episodeId(tmdbId: Int, season: Int, episode: Int) =
        "t-$tmdbId-${season.coerceAtLeast(1)}-${episode.coerceAtLeast(1)}"
}
