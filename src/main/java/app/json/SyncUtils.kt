package app.json

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Tune
import androidx.compose.ui.graphics.vector.ImageVector
import com.ralvonia.tv.data.home.HomeMetaItem
import org.json.JSONArray
import org.json.JSONObject

/**
 * Static helpers the tree calls as SyncUtils.*: the Trakt secure store, next-episode lookups and
 * the TMDB row-details cache entries (see SyncUtils2.metaToJson).
 * Library members R8 merged into this holder: packFloats = Compose's packFloats (Offset/Size
 * packing), tuneIcon = Icons.Filled.Tune.
 */
object SyncUtils {

    /** A season and episode number. */
    data class Episode(val season: Int, val episode: Int)

    /** The Trakt secure preference store. */
    @JvmStatic
    fun getSecurePreferences(context: Context): SharedPreferences =
        SecurePreferences.open(context, "ralvonia_trakt_secure")

    /** The Trakt secure preference store (the same store as [getSecurePreferences]). */
    @JvmStatic
    fun traktPrefs(context: Context): SharedPreferences = getSecurePreferences(context)

    /**
     * The sync service linked to [profile] (blank means "main"): Trakt links only "main" and wins
     * when its token is stored, then Ixrivo, then WeTrakr; NONE when no token is stored.
     */
    @JvmStatic
    fun resolveProvider(profile: String): app.sync.SyncProvider {
        val key = profile.trim().ifBlank { "main" }
        val context = app.trakt.WatchedHistory.appContext
        return when {
            key == "main" && context != null &&
                !getSecurePreferences(context.applicationContext).getString("access", null).isNullOrBlank() -> app.sync.SyncProvider.TRAKT
            app.ixrivo.ProfileRegistry.hasAccess(key) -> app.sync.SyncProvider.IXRIVO
            app.trakt2.TraktProfileRegistry.hasAccess(key) -> app.sync.SyncProvider.WETRAKR
            else -> app.sync.SyncProvider.NONE
        }
    }

    /** The sync service linked to the profile in use (PrefKeys.currentProfileKey). */
    @JvmStatic
    fun currentProvider(): app.sync.SyncProvider = resolveProvider(app.trakt2.PrefKeys.currentProfileKey())

    /** Name of the sync service linked to [profile] for status and error texts; "local" when none is. */
    @JvmStatic
    fun providerLabel(profile: String): String = when (resolveProvider(profile)) {
        app.sync.SyncProvider.TRAKT -> "Trakt"
        app.sync.SyncProvider.IXRIVO -> "Ixrivo"
        app.sync.SyncProvider.WETRAKR -> "WeTrakr"
        app.sync.SyncProvider.NONE -> "local"
    }

    /** Compose's packFloats: [first] in the high 32 bits, [second] in the low ones. */
    @JvmStatic
    fun packFloats(first: Float, second: Float): Long {
        val high = java.lang.Float.floatToRawIntBits(first).toLong()
        val low = java.lang.Float.floatToRawIntBits(second).toLong()
        return (high shl 32) or (low and 0xffffffffL)
    }

    /** Compose's Icons.Filled.Tune. */
    @JvmStatic
    fun tuneIcon(): ImageVector = Icons.Filled.Tune

    /**
     * The episode after ([season], [episode]) in a map of season number to episode count (keys
     * and values may be numbers or numeric text): the next episode of the same season, else the
     * first episode of the next numbered season that has episodes; null after the last one.
     */
    @JvmStatic
    fun findNextEpisode(season: Int, episode: Int, episodeCounts: Map<*, *>): Episode? {
        val counts = HashMap<Int, Int>()
        for ((key, value) in episodeCounts) {
            val s = key?.toString()?.trim()?.toIntOrNull() ?: continue
            val c = value?.toString()?.trim()?.toIntOrNull() ?: continue
            counts[s] = c
        }
        val inSeason = counts[season] ?: 0
        if (episode < inSeason) return Episode(season, episode + 1)
        val nextSeason = counts.keys.filter { it > season && (counts[it] ?: 0) > 0 }.minOrNull() ?: return null
        return Episode(nextSeason, 1)
    }

    /** True when episode ([season], [episode]) is the same as or later than ([otherSeason], [otherEpisode]). */
    @JvmStatic
    fun isAtOrAfter(season: Int, episode: Int, otherSeason: Int, otherEpisode: Int): Boolean =
        season > otherSeason || (season == otherSeason && episode >= otherEpisode)

    /**
     * True when a row-details cache entry must be fetched again: there is none, or it was fetched
     * in another language. A "missing" marker (the title is unknown to TMDB) is never stale.
     */
    @JvmStatic
    fun isCacheStale(cached: JSONObject?, language: String): Boolean {
        if (cached == null) return true
        if (cached.optBoolean("missing", false)) return false
        return !cached.optString("language", "").equals(language, ignoreCase = true)
    }

    private val stringFields = listOf(
        "title", "overview", "year", "posterUrl", "backdropUrl", "logoUrl", "certificate",
        "primaryGenre", "secondaryGenre", "originalLanguage",
    )

    /**
     * Copies the usable values of a row-details cache entry into the JSON [item] where they
     * differ; true when something changed. A "missing" marker changes nothing.
     */
    @JvmStatic
    fun mergeMeta(item: JSONObject, cached: JSONObject): Boolean {
        if (cached.optBoolean("missing", false)) return false
        var changed = false
        for (key in stringFields) {
            val value = cached.optString(key, "")
            if (value.isBlank() || value == "null") continue
            if (item.optString(key, "") != value) {
                item.put(key, value)
                changed = true
            }
        }
        val rating = cached.optDouble("rating", 0.0)
        if (rating.isFinite() && rating > 0.0 && item.optDouble("rating", 0.0) != rating) {
            item.put("rating", rating)
            changed = true
        }
        val runtime = cached.optInt("runTimeMinutes", 0)
        if (runtime > 0 && item.optInt("runTimeMinutes", 0) != runtime) {
            item.put("runTimeMinutes", runtime)
            changed = true
        }
        val countries = cached.optJSONArray("originCountries")
        if (countries != null && countries.length() > 0 && item.optJSONArray("originCountries")?.toString() != countries.toString()) {
            item.put("originCountries", JSONArray(countries.toString()))
            changed = true
        }
        return changed
    }

    /**
     * [item] with the usable values of a row-details cache entry; null for a "missing" marker.
     */
    @JvmStatic
    fun applyMetaOverrides(item: HomeMetaItem, cached: JSONObject): HomeMetaItem? {
        if (cached.optBoolean("missing", false)) return null
        fun text(key: String): String? = cached.optString(key, "").takeIf { it.isNotBlank() && it != "null" }
        val countries = cached.optJSONArray("originCountries")
            ?.let { arr -> (0 until arr.length()).map { arr.optString(it, "") }.filter { it.isNotBlank() } }
            ?.takeIf { it.isNotEmpty() }
        val rating = cached.optDouble("rating", 0.0).takeIf { it.isFinite() && it > 0.0 }
        val runtime = cached.optInt("runTimeMinutes", 0).takeIf { it > 0 }
        return item.copy(
            title = text("title") ?: item.title,
            overview = text("overview") ?: item.overview,
            year = text("year") ?: item.year,
            rating = rating ?: item.rating,
            posterUrl = text("posterUrl") ?: item.posterUrl,
            backdropUrl = text("backdropUrl") ?: item.backdropUrl,
            logoUrl = text("logoUrl") ?: item.logoUrl,
            certificate = text("certificate") ?: item.certificate,
            runTimeMinutes = runtime ?: item.runTimeMinutes,
            primaryGenre = text("primaryGenre") ?: item.primaryGenre,
            secondaryGenre = text("secondaryGenre") ?: item.secondaryGenre,
            originCountries = countries ?: item.originCountries,
            originalLanguage = text("originalLanguage") ?: item.originalLanguage,
        )
    }

    /*
     * Ixrivo continue-watching helpers of app/ixrivo/HideContinueWatching.kt. A playback entry is
     * {"id", "type": "movie"|"episode", "movie"|"show": {"ids": {"tmdb"}}, "episode"?}; a library
     * (cache) entry of "shows"/"anime" is {"status", "show": {"ids": {"tmdb"}}, "seasons"}.
     */

    /** The key of a hidden title in continue_watching_hidden: "<type>:<tmdbId>", as the sync reads it. */
    @JvmStatic
    fun buildTmdbKey(tmdbId: Int, type: String): String = "$type:$tmdbId"

    /** True when the playback entry [item] is the movie (or an episode of the show) with this TMDB id. */
    @JvmStatic
    fun matchesMediaType(item: JSONObject, tmdbId: Int, isMovie: Boolean): Boolean {
        val media = item.optJSONObject(if (isMovie) "movie" else "show") ?: return false
        return media.optJSONObject("ids")?.optInt("tmdb", 0) == tmdbId
    }

    /** The playback ids of every entry of [array] that belongs to the title. */
    @JvmStatic
    fun collectIds(array: JSONArray, tmdbId: Int, isMovie: Boolean): List<Long> =
        (0 until array.length()).mapNotNull { i ->
            array.optJSONObject(i)?.takeIf { matchesMediaType(it, tmdbId, isMovie) }?.optLong("id", 0L)?.takeIf { it > 0L }
        }

    /** True when the library entry [item] of [section] ("shows" or "anime") is the show with this TMDB id. */
    @JvmStatic
    fun matchesSeriesId(tmdbId: Int, section: String, item: JSONObject): Boolean =
        item.optJSONObject("show")?.optJSONObject("ids")?.optInt("tmdb", 0) == tmdbId

    /** Sets the show's "watching" library entries to "hold" in [cache]; true when one changed. */
    @JvmStatic
    fun holdWatchingItems(cache: JSONObject, tmdbId: Int): Boolean {
        var changed = false
        for (section in listOf("shows", "anime")) {
            val list = cache.optJSONArray(section) ?: continue
            for (i in 0 until list.length()) {
                val item = list.optJSONObject(i) ?: continue
                if (matchesSeriesId(tmdbId, section, item) && item.optString("status") == "watching") {
                    item.put("status", "hold")
                    changed = true
                }
            }
        }
        return changed
    }
}
