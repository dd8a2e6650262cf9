/*
 * Records how far the user got in a movie or episode and pushes that position to local lists and
 * remote progress stores. The single suspend function first checks its input and works out a
 * percent. It then decides whether the title is finished, still in progress, or should move on to
 * the next episode, and builds one progress JSON object to match. That object is filled in from
 * the stored catalog entry, metadata and the player's current stream. It is then removed from the
 * profile's local list or placed at its top. Finally it goes to Trakt, to an IXRIVO or WETRAKR
 * provider, or to the signed-in Firebase user; syncStarted is shared across calls so
 * finished-title work runs once.
 */
package app.playback2

import app.home.StartupProfilePrefs
import app.home.AppStateHolder
import app.home.CatalogStore
import app.home.saveContinueWatching
import app.home.ScrapeManager
import app.sync.MediaSyncHelper
import app.sync.SyncProvider
import app.tmdb.EntryMapLoader
import app.trakt.TraktClient
import app.util.NextEpisodeState
import app.util.ProgressItems
import app.util.RangeUtils
import app.json.SyncUtils
import android.content.Context
import com.ralvonia.tv.PlayerViewModel
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Nothing happens for a null item, a non-positive tmdbId, under 60 watched seconds or a
 * non-positive total. The caller owns syncStarted and passes the same instance on repeated calls
 * for one playback; playbackIndex is only forwarded to Trakt for TV.
 */
suspend fun syncPlaybackProgress(
    item: PlaybackProgressMeta?,
    watchedSeconds: Double,
    totalSeconds: Double,
    seasonValue: Int?,
    episodeValue: Int?,
    context: Context,
    playerViewModel: PlayerViewModel?,
    syncEnabled: Boolean,
    syncStarted: AtomicBoolean,
    playbackIndex: Int?
) {
    if (item == null) return
    val tmdbId = item.tmdbId
    // Gate: valid tmdbId, >= 60s watched, > 0 seconds total
    if (tmdbId <= 0 || !(watchedSeconds >= 60.0) || totalSeconds <= 0.0) return

    // Example: 3000 of 3600 seconds gives 83.3 percent and stays in progress, while 3300 gives
    // 91.7 and counts as played.
    val progressPercent = watchedSeconds / totalSeconds * 100.0
    // A blank type becomes "movie", so every type other than "tv" takes the movie paths below.
    val mediaType = item.type.trim().lowercase(Locale.ROOT).ifBlank { "movie" }
    // A null key ends the call before any storage is touched; the key is only used later by the
    // Firebase path.
    val key = ArtworkUrls.buildMediaKey(tmdbId, mediaType) ?: return

    // Null, zero or negative values fall back to 1, so season 2 with a null episode is treated as
    // S2E1.
    val resolvedSeason = seasonValue.takeIf { it != null && it > 0 } ?: 1
    val resolvedEpisode = episodeValue.takeIf { it != null && it > 0 } ?: 1

    // The 90 percent mark decides both "played" and whether the next episode is looked up.
    val isPlayedNow = progressPercent >= 90.0

    // For a finished TV episode, find out which episode comes next
    val nextEpisode: NextEpisodeState? = if (mediaType == "tv" && !(progressPercent < 90.0)) {
        // The result has three outcomes: NextEpisode, NoNextEpisode when findNextEpisode finds
        // nothing after this one, and EpisodeListUnavailable when there is no season map. It stays
        // null for movies and unfinished episodes.
        val episodeMap = item.seasonMap
        if (!episodeMap.isNullOrEmpty()) {
            val next = SyncUtils.findNextEpisode(resolvedSeason, resolvedEpisode, episodeMap)
            if (next != null) {
                NextEpisode(next.season, next.episode)
            } else {
                NoNextEpisode
            }
        } else {
            EpisodeListUnavailable
        }
    } else {
        null
    }

    // The title is done when a movie is finished or a show has no further episode
    val fullyWatched = if (isPlayedNow) {
        if (mediaType == "tv") {
            // Only NoNextEpisode finishes a show; a missing episode list keeps it in continue
            // watching instead of assuming it ended.
            !(nextEpisode == EpisodeListUnavailable || nextEpisode is NextEpisode)
        } else {
            true
        }
    } else {
        false
    }

    // Falls back to the "main" profile. This key selects the caches, the sync provider and the
    // feature flag used throughout.
    val currentProviderKey = StartupProfilePrefs.getLastSelectedProfile(context) ?: "main"
    val cacheState = AppStateHolder.uiStateFlow.value
    // When true, the remote provider owns the continue-watching list and the local top-of-list
    // insert further down is skipped.
    val profileSyncEnabled: Boolean = cacheState.features.isEnabledForProfile(currentProviderKey)

    val isNextEpisodeResolved = nextEpisode is NextEpisode

    // An up-next entry starts at 0 of 0 seconds on the next episode with the final flag true;
    // otherwise the current position is kept, with season and episode only for TV.
    val progressItem: JSONObject = if (nextEpisode is NextEpisode) {
        ProgressItems.create(item, 0.0, 0.0, nextEpisode.season, nextEpisode.episode, true)
    } else {
        ProgressItems.create(
            item,
            watchedSeconds,
            totalSeconds,
            if (mediaType == "tv") resolvedSeason else null,
            if (mediaType == "tv") resolvedEpisode else null,
            false
        )
    }

    // Only mark watched locally when no sync provider is linked
    if (isPlayedNow && SyncUtils.resolveProvider(currentProviderKey) == SyncProvider.NONE) {
        // TV marks the single episode, while movies store a key of the form "m-" followed by the
        // tmdbId.
        if (mediaType == "tv") {
            WatchedHistoryCache.markWatched(tmdbId, resolvedSeason, resolvedEpisode, currentProviderKey)
        } else if (tmdbId > 0) {
            WatchedHistoryCache.addWatchedKey(currentProviderKey, "m-$tmdbId")
        }
    }

    // Enrichment only matters for entries that stay listed; finished titles are removed below.
    if (!fullyWatched) {
        // Carry over artwork, stream links and metadata from the stored entry of the same title
        val normalizedType = mediaType.trim().lowercase(Locale.ROOT).ifBlank { "movie" }
        // Only the first stored entry with the same tmdbId and normalized type is used, because of
        // the break at the end. Fields are copied only when progressItem lacks them.
        for (matchedCatalogItem in CatalogStore.getProgress(currentProviderKey)) {
            if (matchedCatalogItem.optInt("tmdbId", 0) != tmdbId) continue
            val typeStr = matchedCatalogItem.optString("type", "movie").lowercase(Locale.ROOT).ifBlank { "movie" }
            if (typeStr != normalizedType) continue

            // A missing poster falls back to the stored backdrop; the backdrop step mirrors this.
            // Each result goes through imageUrlForSize, and the raw source is kept if that returns
            // blank.
            val poster = ArtworkUrls.extractPosterUrl(progressItem)
            if (poster == null || poster.isBlank()) {
                val source = ArtworkUrls.extractPosterUrl(matchedCatalogItem)
                    ?: ArtworkUrls.extractBackdropUrl(matchedCatalogItem)
                if (source != null) {
                    val resolved = ImageUrls.imageUrlForSize(source, false)
                    progressItem.put("posterUrl", if (!resolved.isBlank()) resolved else source)
                }
            }
            val backdrop = ArtworkUrls.extractBackdropUrl(progressItem)
            if (backdrop == null || backdrop.isBlank()) {
                val source = ArtworkUrls.extractBackdropUrl(matchedCatalogItem)
                    ?: ArtworkUrls.extractPosterUrl(matchedCatalogItem)
                if (source != null) {
                    val resolved = ImageUrls.imageUrlForSize(source, true)
                    progressItem.put("backdropUrl", if (!resolved.isBlank()) resolved else source)
                }
            }
            // Entries flagged upNextEpisode do not take stored stream fields.
            if (!progressItem.optBoolean("upNextEpisode", false)) {
                for (field in listOf("localStreamUrl", "localLinkHash", "localBellebexProvider")) {
                    val value = matchedCatalogItem.optString(field).takeUnless { it.isBlank() }
                    if (progressItem.optString(field).isBlank() && value != null) {
                        progressItem.put(field, value)
                    }
                }
            }
            val countries = progressItem.optJSONArray("originCountries")
            if ((countries?.length() ?: 0) <= 0) {
                val storedCountries = matchedCatalogItem.optJSONArray("originCountries")
                if (storedCountries != null && storedCountries.length() > 0) {
                    // Rebuilding from the string gives progressItem its own array rather than a
                    // reference to the stored entry's array.
                    progressItem.put("originCountries", JSONArray(storedCountries.toString()))
                }
            }
            if (progressItem.optString("originalLanguage", "").isBlank()) {
                val language = matchedCatalogItem.optString("originalLanguage", "")
                if (language.isNotEmpty()) {
                    progressItem.put("originalLanguage", language)
                }
            }
            break
        }
        // Runs after the stored-entry copy, so it sees the fields filled in above.
        MetaEnricher.enrichWithMeta(tmdbId, mediaType, progressItem)

        val uiState = playerViewModel?.uiState?.value
        val streamUrl = uiState?.url?.takeUnless { it.isBlank() }
        val linkHash = uiState?.currentLinkHash?.takeUnless { it.isBlank() }
        val bellebexProvider = uiState?.currentBellebexProviderKey?.takeUnless { it.isBlank() }
        // An imdb id counts only if it starts with "tt" in either case; the current scrape's value
        // takes precedence over the TMDB id -> IMDb id map.
        val imdbId = ScrapeManager.state.value.imdbId?.trim()?.takeIf { it.startsWith("tt", ignoreCase = true) }
            ?: EntryMapLoader.getEntryTitle(item.tmdbId, mediaType)?.trim()?.takeIf { it.startsWith("tt", ignoreCase = true) }

        // Unlike the copy above, the live player values overwrite existing fields, but only when
        // the entry is not an up-next entry.
        if (!isNextEpisodeResolved) {
            if (streamUrl != null) progressItem.put("localStreamUrl", streamUrl)
            if (linkHash != null) progressItem.put("localLinkHash", linkHash)
            if (bellebexProvider != null) progressItem.put("localBellebexProvider", bellebexProvider)
        }
        // A scraped or mapped id is written only when none is present, and goes into both imdbId
        // and localImdbId.
        if (imdbId != null && progressItem.optString("imdbId").isBlank()) {
            progressItem.put("imdbId", imdbId)
            progressItem.put("localImdbId", imdbId)
        }
        if (!isNextEpisodeResolved) {
            PlaybackHintCache.storeHints(currentProviderKey, mediaType, streamUrl, linkHash, item.tmdbId, imdbId, bellebexProvider)
        }
    }

    // Prefetch a stream for the up-next episode once per playback
    if (!fullyWatched && nextEpisode is NextEpisode) {
        // Only the first call that wins tryMarkUpNextPrefetchAttempted fetches; without a view
        // model no prefetch happens.
        val prefetchAttempted = playerViewModel != null && playerViewModel.tryMarkUpNextPrefetchAttempted()
        val prefetched: PrefetchedUpNextPlayback? = if (prefetchAttempted) {
            val storedImdbId = progressItem.optString("imdbId")
            // A stored id that does not start with "tt" is passed as null.
            val prefetchImdbId = if (!storedImdbId.startsWith("tt", ignoreCase = true)) null else storedImdbId
            MetaEnricher.fetchTvMeta(item, nextEpisode.season, nextEpisode.episode, prefetchImdbId)
        } else {
            null
        }
        // A successful prefetch overwrites the stream fields and the IMDb id, and caches them as
        // hints for the title.
        if (prefetched != null) {
            progressItem.put("localStreamUrl", prefetched.url)
            prefetched.hash?.let { progressItem.put("localLinkHash", it) }
            prefetched.bellebexProvider?.let { progressItem.put("localBellebexProvider", it) }
            prefetched.imdbId?.let {
                progressItem.put("imdbId", it)
                progressItem.put("localImdbId", it)
            }
            PlaybackHintCache.storeHints(
                currentProviderKey,
                mediaType,
                prefetched.url,
                prefetched.hash,
                item.tmdbId,
                prefetched.imdbId,
                prefetched.bellebexProvider
            )
        } else if (prefetchAttempted) {
            // An attempted prefetch that returns nothing strips all local stream fields and drops
            // the cached hints for the title.
            progressItem.remove("localStreamUrl")
            progressItem.remove("localLinkHash")
            progressItem.remove("localBellebexProvider")
            progressItem.remove("localImdbId")
            PlaybackHintCache.removeHints(item.tmdbId, currentProviderKey, mediaType)
        }
    }

    if (fullyWatched) {
        // A finished title leaves both the continue-watching and progress lists, and the result is
        // persisted for the profile.
        CatalogStore.removeContinueWatchingItem(item.tmdbId, mediaType, currentProviderKey)
        CatalogStore.removeProgressItem(item.tmdbId, currentProviderKey, mediaType)
        CatalogStore.persistContinueWatching(context.applicationContext, currentProviderKey)
    } else if (!profileSyncEnabled) {
        // Put the entry at the top of the profile's local list
        val entryTmdbId = progressItem.optInt("tmdbId", 0)
        if (entryTmdbId > 0) {
            val entryType = progressItem.optString("type", "movie").lowercase(Locale.ROOT).ifBlank { "movie" }
            // Copies the map and list and then assigns a new map, so flow collectors see a change.
            // Any entry with the same id and type is removed first, so the title appears once, at
            // index 0.
            val allItems = CatalogStore.progressCache.value.toMutableMap()
            val profileItems = (allItems[currentProviderKey] ?: emptyList()).toMutableList()
            profileItems.removeAll {
                it.optInt("tmdbId", 0) == entryTmdbId &&
                    it.optString("type", "movie").lowercase(Locale.ROOT).ifBlank { "movie" } == entryType
            }
            profileItems.add(0, progressItem)
            allItems[currentProviderKey] = profileItems
            CatalogStore.progressCache.value = allItems
            saveContinueWatching(allItems)
        }
    }

    // Local recording above happens even when remote sync is off.
    if (!syncEnabled) return

    val providerConnected = MediaSyncHelper.canAccess(context, currentProviderKey)
    // Truncates and clamps, e.g. 100.8 percent from a position past the total becomes 100.
    val syncPercent = RangeUtils.clamp(progressPercent.toInt(), 0, 100)
    val isTv = mediaType == "tv"
    val isMovie = !isTv

    if (providerConnected && SyncUtils.resolveProvider(currentProviderKey) == SyncProvider.TRAKT &&
        !"YOUR_TRAKT_CLIENT_ID".isBlank()
    ) {
        // Once a played Trakt sync succeeded with profile sync on, later played calls send nothing
        // more.
        if (isPlayedNow && syncStarted.get() && profileSyncEnabled) return
        var synced = false
        try {
            val traktClient = TraktClient(context.applicationContext)
            val season = if (!isTv) null else resolvedSeason
            val episode = if (!isTv) null else resolvedEpisode
            val index = if (!isTv) null else playbackIndex
            val sessionId = playerViewModel?.currentPlaybackSessionId()
            // The Trakt request runs on the IO dispatcher, and its boolean result decides the
            // follow-up below.
            synced = withContext(Dispatchers.IO) {
                traktClient.syncProgress(
                    item.tmdbId,
                    syncPercent,
                    isPlayedNow,
                    isMovie,
                    season,
                    episode,
                    index,
                    sessionId
                )
            }
            if (synced && profileSyncEnabled && isPlayedNow) {
                syncStarted.set(true)
            }
        } catch (e: Exception) {
        }
        // With profile sync on, the Trakt path ends here and upserts a copy only after a
        // successful sync of an unfinished title. With it off, control falls through to the
        // Firebase path.
        if (profileSyncEnabled) {
            if (synced && !fullyWatched) {
                try {
                    CatalogStore.upsertContinueWatching(context.applicationContext, JSONObject(progressItem.toString()))
                } catch (e: Exception) {
                }
            }
            return
        }
    }

    if (providerConnected &&
        (SyncUtils.resolveProvider(currentProviderKey) == SyncProvider.IXRIVO ||
            SyncUtils.resolveProvider(currentProviderKey) == SyncProvider.WETRAKR)
    ) {
        // getAndSet makes the detail fetch happen once per shared flag, even across repeated
        // played calls.
        if (isPlayedNow && !syncStarted.getAndSet(true)) {
            if (isMovie) {
                val movieId = item.tmdbId
                if (movieId > 0) {
                    MediaSyncHelper.fetchMovieDetailsAsync(context, movieId)
                }
            } else {
                MediaSyncHelper.fetchTvEpisodeAsync(context, item.tmdbId, resolvedSeason, resolvedEpisode)
            }
        }
        if (profileSyncEnabled && !fullyWatched) {
            // Skip the upload when the synced list already holds this or a later episode
            val alreadySynced = if (mediaType == "tv" && isPlayedNow && nextEpisode !is NextEpisode) {
                // This check only runs for a played TV episode with no resolved next episode; the
                // synced list is searched for the same show.
                CatalogStore.getContinueWatching(currentProviderKey).any { entry ->
                    entry.optInt("tmdbId", 0) == item.tmdbId &&
                        entry.optString("type").lowercase(Locale.ROOT).ifBlank { "movie" } == "tv" &&
                        SyncUtils.isAtOrAfter(
                            entry.optInt("season", 0),
                            entry.optInt("episode", 0),
                            resolvedSeason,
                            resolvedEpisode
                        )
                }
            } else {
                false
            }
            if (!alreadySynced) {
                try {
                    CatalogStore.upsertContinueWatching(context.applicationContext, JSONObject(progressItem.toString()))
                } catch (e: Exception) {
                }
            }
        }
        // These providers always return here, so their profiles never reach the Firebase save.
        return
    }

    // Without a signed-in Firebase user nothing more is saved.
    val currentUser = FirebaseAuth.getInstance().currentUser ?: return
    try {
        if (fullyWatched) {
            // The saved progress for this key is cleared once per shared flag, and every finished
            // call returns.
            if (!syncStarted.get()) {
                syncStarted.set(true)
                MetaEnricher.clearProgress(currentUser.uid, currentProviderKey, key)
            }
            return
        }
        // The next episode is saved at 0 of 0 with the flag true; syncStarted is set before the
        // save.
        if (nextEpisode is NextEpisode) {
            syncStarted.set(true)
            val uid = currentUser.uid
            withContext(Dispatchers.IO) {
                saveProgress(
                    uid,
                    0,
                    0,
                    true,
                    nextEpisode.season,
                    nextEpisode.episode,
                    currentProviderKey,
                    key
                )
            }
            return
        }
        val uid = currentUser.uid
        val watchedInt = watchedSeconds.toInt()
        // toInt truncates, so 125.9 seconds becomes 125, and any negative value is stored as 0.
        val watched = if (watchedInt < 0) 0 else watchedInt
        val totalInt = totalSeconds.toInt()
        val total = if (totalInt < 0) 0 else totalInt
        val season = if (mediaType == "tv") resolvedSeason else null
        val episode = if (mediaType == "tv") resolvedEpisode else null
        withContext(Dispatchers.IO) {
            saveProgress(uid, watched, total, false, season, episode, currentProviderKey, key)
        }
    } catch (e: Exception) {
    }
}
