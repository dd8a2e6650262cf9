@file:JvmMultifileClass
@file:JvmName("AppNavHostKt")

package app.home

import com.ralvonia.tv.PlayerViewModel
import com.ralvonia.tv.data.home.HomeMetaItem
import app.json.MediaUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.tmdb.DetailsLoader
import app.tmdb.EntryMapLoader
import app.tmdb.TmdbClient
import org.json.JSONObject

/**
 * The play-from-card path of AppNavHostKt (moved here from AppNavHostKt.kt, whose nav host part
 * compiles without it): resolve a locally known stream for a card and start the player.
 */

suspend fun playResolvedStream(
    item: HomeMetaItem,
    profileId: String,
    progressSnapshot: List<JSONObject>,
    cwSnapshot: List<JSONObject>,
    isProfileSourceEnabled: Boolean,
    fromContinueWatching: Boolean,
    playerViewModel: PlayerViewModel,
): Boolean {
    val stream = resolveStream(item, profileId, progressSnapshot, cwSnapshot, isProfileSourceEnabled, false)
        ?: return false
    // Playability is checked on the IO dispatcher; an unplayable stream stops here, before any
    // session starts.
    val playable = withContext(Dispatchers.IO) { isStreamPlayable(stream.streamUrl) }
    if (!playable) return false
    val imdbId = stream.imdbId ?: return false
    var mediaType = item.type.trim().lowercase()
    if (mediaType.isBlank()) mediaType = "movie"
    if (mediaType != "movie" && mediaType != "tv") return false
    val target = stream.target
    val season = if (target.isTv) target.season else null
    val episode = if (target.isTv) target.episode else null
    // The tracking session (the current scrape, whose imdb id progress sync reads) starts only after
    // every check has passed, just before the player is prepared.
    ScrapeManager.requestScrape(imdbId, mediaType, season, episode, stream.isAnime, stream.metadata.title)
    playerViewModel.prepare(
        stream.streamUrl,
        stream.linkHash,
        stream.bellebexProvider,
        target,
        startPositionMs = stream.resumePositionMs,
        progressMeta = stream.metadata,
    )
    return true
}

suspend fun resolveStream(
    item: HomeMetaItem,
    profileId: String,
    progressSnapshot: List<JSONObject>,
    cwSnapshot: List<JSONObject>,
    isProfileSourceEnabled: Boolean,
    forceAnime: Boolean,
): ResolvedStream? {
    // Without a positive TMDB id no local stream can be looked up.
    if (item.tmdbId <= 0) return null
    // A blank type counts as a movie; any type other than movie or tv is rejected.
    var mediaType = item.type.trim().lowercase()
    if (mediaType.isBlank()) mediaType = "movie"
    if (mediaType != "movie" && mediaType != "tv") return null
    val data = findMatchingItem(item.tmdbId, mediaType, progressSnapshot, cwSnapshot, isProfileSourceEnabled, profileId)
        ?: return null
    val localStreamUrl = data.optString("localStreamUrl")
    if (localStreamUrl.isEmpty()) return null
    val localLinkHash = data.optString("localLinkHash").takeIf { it.isNotEmpty() }
    val localBellebexProvider = data.optString("localBellebexProvider").takeIf { it.isNotEmpty() }
    val resumePoint = parseProgressState(data, item.runTimeMinutes)
    val resumePositionMs = resumePoint?.positionMs
    val isSeries = mediaType == "tv"
    // Season and episode come from the stored data, then the resume point, then 1; zero or
    // negative counts as missing. Data season 0 with resume season 3 gives 3.
    val season = data.optInt("season", 0).takeIf { it > 0 }
        ?: resumePoint?.season?.takeIf { it > 0 }
        ?: 1
    val episode = data.optInt("episode", 0).takeIf { it > 0 }
        ?: resumePoint?.episode?.takeIf { it > 0 }
        ?: 1
    // The stored entry is a flat card, so its own fields are the metadata; one without a usable
    // tmdbId and type leaves the list item's.
    val meta = parseHomeMetaItem(data) ?: item
    // Two-letter country codes from both the list item and the stored metadata, without duplicates.
    val originCountries = (item.originCountries + meta.originCountries)
        .map { it.trim().uppercase() }
        .filter { it.length == 2 }
        .distinct()
    var originalLanguage = meta.originalLanguage.trim().lowercase()
    if (originalLanguage.isBlank()) {
        originalLanguage = item.originalLanguage.trim().lowercase()
    }
    val details = if (mediaType == "tv") {
        // Anime is forced, or inferred from a JP origin country or the title check, before details
        // are requested.
        val anime = forceAnime ||
            originCountries.any { it.equals("JP", ignoreCase = true) } ||
            MediaUtils.hasOriginMatch(item, item.originCountries)
        // A failed TMDB fetch leaves details null instead of failing the resolve; movies never
        // fetch details.
        runCatching {
            val client = TmdbClient()
            val language = AppStateHolder.uiStateFlow.value.settings.preferredLanguage.ifBlank { "en" }
            withContext(Dispatchers.IO) { DetailsLoader("tv", item.tmdbId, client, language, anime).load() }
        }.getOrNull()
    } else {
        null
    }
    val metadata = MediaUtils.buildPlaybackInfo(meta, details).copy(
        originCountries = originCountries,
        originalLanguage = originalLanguage,
    )
    val isAnime = metadata.isJapaneseTv || MediaUtils.hasOriginMatch(item, item.originCountries)
    // Only ids starting with "tt" are accepted, tried in order: stored data, the item's own id,
    // then the local id map (EntryMapLoader). If none match, imdbId is null and playResolvedStream
    // returns false.
    val imdbId = data.optString("imdbId", "").takeIf { it.startsWith("tt", ignoreCase = true) }
        ?: item.id.trim().takeIf { it.startsWith("tt", ignoreCase = true) }
        ?: EntryMapLoader.getEntryTitle(item.tmdbId, item.type)?.trim()?.takeIf { it.startsWith("tt", ignoreCase = true) }
    // Movies always get season 1, episode 1, whatever the stored data says.
    // The target is the player's OpenSubtitles context (tmdbId, imdbId, isTv, season, episode,
    // episodeTmdbId), which prepare takes as its fourth argument.
    val target = OpenSubtitlesPlaybackContext(
        item.tmdbId,
        imdbId,
        isSeries,
        if (isSeries) season else 1,
        if (isSeries) episode else 1,
        null,
    )
    return ResolvedStream(
        localStreamUrl,
        localLinkHash,
        localBellebexProvider,
        metadata,
        target,
        resumePositionMs,
        imdbId,
        isAnime,
    )
}

/** A HEAD request to the stream URL answers with success (UrlReachabilityCheck); any failure is false. */
@Suppress("UNCHECKED_CAST")
suspend fun isStreamPlayable(url: String): Boolean =
    withContext(Dispatchers.IO, UrlReachabilityCheck(url, null) as suspend CoroutineScope.() -> Boolean)
