/*
 * Keeps per-profile watched history in SharedPreferences, with one string set per profile under a
 * prefixed key, and mirrors it in state flows. Nothing happens until appContext is set. The first
 * add or remove loads every stored profile. After that, each change merges the in-memory set with
 * the stored one, writes the result back and publishes again. publishState takes movie ids from
 * "m-" keys and episode keys from "t-" keys.
 */
package app.playback2

import android.content.Context
import androidx.core.content.edit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow

internal object WatchedHistoryCache {
    private const val PREFS_NAME = "ralvonia_local_watched_history"
    private const val KEY_PREFIX_IDS = "watched_ids_"

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * While this is null, markWatched, addWatchedKey, unmarkWatched and loadWatchedHistory return
     * without doing anything.
     */
    @Volatile var appContext: Context? = null

    /**
     * Guards the load, the read-merge-write step and the publish, so two changes cannot both start
     * from the same set.
     */
    private val lock = Any()

    /**
     * Maps each profile key to its raw watched keys, such as "m-550" or "t-1399-1-3".
     */
    private val _watchedState =
        MutableStateFlow<Map<String, Set<String>>>(emptyMap())

    /**
     * Both maps are derived from the raw state and rebuilt on every publish.
     */
    private val _movieIds = MutableStateFlow<Map<String, Set<Int>>>(emptyMap())
    private val _episodeIds =
        MutableStateFlow<Map<String, Set<String>>>(emptyMap())

    val movieIds = _movieIds
    val episodeIds = _episodeIds

    /**
     * Set by the first load, so later changes reuse the in-memory state instead of scanning all
     * preferences again.
     */
    @Volatile private var historyLoaded = false

    private fun watchedHistoryPrefs(context: Context) =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private fun keyForWatchedIds(profileKey: String) =
        KEY_PREFIX_IDS + profileKey

    private fun loadWatchedHistory() {
        val context = appContext ?: return
        val prefs = watchedHistoryPrefs(context)

        val nextWatchedState =
            mutableMapOf<String, Set<String>>()

        // Only keys with the watched prefix count. The rest of the key, trimmed, names the
        // profile, and a blank remainder maps to "main".
        prefs.all.forEach { (rawKey, rawValue) ->
            if (!rawKey.startsWith(KEY_PREFIX_IDS)) return@forEach

            val profileKey =
                rawKey.substringAfter(KEY_PREFIX_IDS)
                    .trim()
                    .ifBlank { "main" }

            // A value that is not a string set counts as empty, and empty sets are left out of the
            // state.
            @Suppress("UNCHECKED_CAST")
            val ids =
                (rawValue as? Set<String>)
                    ?: emptySet()

            if (ids.isNotEmpty()) {
                nextWatchedState[profileKey] = ids.toSet()
            }
        }

        historyLoaded = true
        publishState(nextWatchedState)
    }

    internal fun buildWatchedKey(
        tmdbId: Int,
        season: Int,
        episode: Int
    ): String {
        // Values below 1 are raised to 1. tmdbId 1399, season 0, episode 3 gives "t-1399-1-3".
        val safeSeason = season.coerceAtLeast(1)
        val safeEpisode = episode.coerceAtLeast(1)

        return "t-$tmdbId-$safeSeason-$safeEpisode"
    }

    fun markWatched(
        tmdbId: Int,
        season: Int,
        episode: Int,
        profileKey: String
    ) {
        // Zero and negative ids are ignored.
        if (tmdbId <= 0) return

        addWatchedKey(
            profileKey = profileKey,
            key = buildWatchedKey(
                tmdbId = tmdbId,
                season = season,
                episode = episode
            )
        )
    }

    private fun saveWatchedIds(
        context: Context,
        profileKey: String,
        ids: Set<String>
    ) {
        watchedHistoryPrefs(context).edit {
            putStringSet(
                keyForWatchedIds(profileKey),
                ids
            )
        }
    }

    private fun readWatchedIds(
        context: Context,
        profileKey: String
    ): Set<String> {
        // Any exception while reading gives an empty set, so the change goes ahead using only the
        // in-memory ids.
        return runCatching {
            watchedHistoryPrefs(context)
                .getStringSet(keyForWatchedIds(profileKey), null)
                ?.toSet()
                ?: emptySet()
        }.getOrElse { emptySet() }
    }

    internal fun addWatchedKey(
        profileKey: String,
        key: String
    ) {
        val context = appContext ?: return
        val safeProfileKey =
            profileKey.trim().ifBlank { "main" }

        synchronized(lock) {
            if (!historyLoaded) {
                loadWatchedHistory()
            }

            val currentState = _watchedState.value

            // Union of the published set and the stored set, so an entry found in either one
            // survives the write.
            val currentIds =
                currentState[safeProfileKey].orEmpty() +
                        readWatchedIds(context, safeProfileKey)

            // A key that is already present returns before any write or publish.
            if (key in currentIds) return

            val nextIds = currentIds + key

            saveWatchedIds(
                context,
                safeProfileKey,
                nextIds
            )

            val nextWatchedState =
                currentState.toMutableMap()

            nextWatchedState[safeProfileKey] = nextIds

            publishState(nextWatchedState)
        }
    }

    fun unmarkWatched(
        profileKey: String,
        key: String
    ) {
        val context = appContext ?: return
        val safeProfileKey =
            profileKey.trim().ifBlank { "main" }

        synchronized(lock) {
            if (!historyLoaded) {
                loadWatchedHistory()
            }

            val currentState = _watchedState.value

            val currentIds =
                currentState[safeProfileKey].orEmpty() + readWatchedIds(context, safeProfileKey)

            if (key !in currentIds) return

            // Removes the key from the union, so the write drops it from both the stored and the
            // in-memory copy.
            val nextIds = currentIds - key

            saveWatchedIds(context, safeProfileKey, nextIds)

            val updatedState =
                currentState.toMutableMap()

            // A profile whose last key is removed is dropped from the state map, while its stored
            // preference is written as an empty set.
            if (nextIds.isEmpty()) {
                updatedState.remove(safeProfileKey)
            } else {
                updatedState[safeProfileKey] = nextIds
            }

            publishState(updatedState)
        }
    }

    private fun publishState(
        watchedState: Map<String, Set<String>>
    ) {
        // For example, {"main": {"m-550", "m-x", "t-1399-1-3"}} gives movieIds {"main": {550}} and
        // episodeIds {"main": {"t-1399-1-3"}}. "m-x" does not parse, so it is skipped.
        val movieIds =
            buildMap(watchedState.size) {
                watchedState.forEach { (profileKey, keys) ->
                    val set = mutableSetOf<Int>()

                    keys.forEach { key ->
                        if (key.startsWith("m-"))
                            key.substringAfter("m-")
                                .toIntOrNull()?.let(set::add)
                    }

                    put(profileKey, set.toSet())
                }
            }

        val episodeIds =
            buildMap(watchedState.size) {
                watchedState.forEach { (profileKey, keys) ->
                    val set =
                        keys.filterTo(mutableSetOf()) {
                            it.startsWith("t-")
                        }

                    put(profileKey, set)
                }
            }

        _watchedState.value = watchedState
        _movieIds.value = movieIds
        _episodeIds.value = episodeIds
    }
}
