/*
 * Routes the app's watch-sync work to the provider that SyncUtils.resolveProvider picks for a
 * profile: a TraktClient, an Ixrivo SyncRepository, a WatchSyncService, or nothing at all. Each
 * suspend entry point reads the current profile key and picks the provider. It then builds a fresh
 * client or store and runs the network call on Dispatchers.IO. Several entry points then copy a
 * cached payload from IxrivoStore or ProfileStore into CatalogStore. The access checks (canAccess,
 * isSyncEnabled, canTrackLocally) build on each other and on the shared ProfileStore.instance and
 * IxrivoStore.store, which getSecureDefaults fills, so whether those are set changes which check
 * answers.
 */
package app.sync

import android.content.Context
import app.home.AppStateHolder
import app.home.CatalogStore
import app.json.SyncUtils
import app.json.SyncUtils2
import app.json.WatchPrefs
import app.ixrivo.ProfilePrefs
import app.ixrivo.ProfileRegistry
import app.ixrivo.SyncRepository
import app.ixrivo.IxrivoStore
import app.ixrivo.hideContinueWatching
import app.trakt.TraktClient
import app.trakt.runWatchlistSync
import app.trakt2.HideContinueWatching
import app.trakt2.PrefKeys
import app.trakt2.ProfileStore
import app.trakt2.TraktProfileRegistry
import app.trakt2.WatchSyncService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps no state of its own; everything it reads lives in the preference helpers, the registries,
 * the shared store fields and CatalogStore.
 */
object MediaSyncHelper {

    /**
     * Runs a full sync for the current profile's provider. The client or store is built on the
     * caller's dispatcher, and only syncAll itself moves to Dispatchers.IO, which keeps the
     * network work off the calling thread; with provider NONE nothing happens.
     */
    suspend fun syncAllAsync(context: Context) {
        val ctx = context.applicationContext
        val profileId = ProfilePrefs.currentProfileKey()
        when (SyncUtils.resolveProvider(profileId)) {
            SyncProvider.TRAKT -> {
                // The Trakt client is built from the context alone, without the profile key that
                // chose this branch.
                val client = TraktClient(ctx)
                withContext(Dispatchers.IO) {
                    client.syncAll()
                }
            }
            SyncProvider.IXRIVO -> {
                // Skipped when no client id is configured.
                if ("YOUR_IXRIVO_CLIENT_ID".isBlank()) return
                val store = createMovieStore(ctx, profileId)
                withContext(Dispatchers.IO) {
                    store.syncAll()
                }
            }
            SyncProvider.WETRAKR -> {
                val store = createWatchStore(ctx, profileId)
                withContext(Dispatchers.IO) {
                    store.syncAll()
                }
            }
            SyncProvider.NONE -> { }
        }
    }

    /**
     * Refreshes continue watching remotely, then mirrors the stored payload into CatalogStore; the
     * refresh has to finish first, or the previous payload would be copied.
     */
    suspend fun pushContinueWatching(context: Context) {
        val ctx = context.applicationContext
        val profileId = ProfilePrefs.currentProfileKey()
        when (SyncUtils.resolveProvider(profileId)) {
            SyncProvider.TRAKT -> {
                val client = TraktClient(ctx)
                withContext(Dispatchers.IO) {
                    client.refreshContinueWatching()
                }
                // For Trakt the payload is read from the unscoped "continue_watching_payload"
                // entry in SyncUtils' secure preferences and always filed under "main", whichever
                // profile is current; an absent entry passes null on.
                CatalogStore.setWatchlistJson(
                    SyncUtils.getSecurePreferences(ctx.applicationContext)
                        .getString("continue_watching_payload", null),
                    "main"
                )
            }
            SyncProvider.IXRIVO -> {
                if ("YOUR_IXRIVO_CLIENT_ID".isBlank()) return
                val store = createMovieStore(ctx, profileId)
                withContext(Dispatchers.IO) {
                    store.refreshContinueWatching()
                }
                // The payload comes from a new IxrivoStore for the same profile key, not from the
                // SyncRepository that ran the refresh.
                CatalogStore.setWatchlistJson(
                    createIxrivoStore(ctx, profileId).getContinueWatchingPayload(),
                    profileId
                )
            }
            SyncProvider.WETRAKR -> {
                val store = createWatchStore(ctx, profileId)
                withContext(Dispatchers.IO) {
                    store.refreshContinueWatching()
                }
                // Likewise the WETRAKR payload is read through a ProfileStore built for the
                // profile, separate from the WatchSyncService that refreshed it.
                CatalogStore.setWatchlistJson(
                    createProfileStore(ctx, profileId).getContinueWatchingPayload(),
                    profileId
                )
            }
            SyncProvider.NONE -> { }
        }
    }

    /**
     * Prepares the two shared secure-preference stores and points both profile registries at one
     * key. Each store is created only while still null, and runCatching swallows a failure,
     * leaving it null so that a later call tries again. Nothing is returned.
     */
    fun getSecureDefaults(
        context: Context,
        cachedKey: String
    ) {
        val ctx = context.applicationContext
        // Example: "  kids " becomes "kids", while "" or "   " becomes "main".
        val key = cachedKey.trim().ifBlank { "main" }
        if (ProfileStore.instance == null) {
            runCatching {
                ProfileStore.instance = WatchPrefs.getSecurePrefs(ctx.applicationContext)
            }
        }
        if (IxrivoStore.store == null) {
            runCatching {
                IxrivoStore.store = SyncUtils2.getSecurePrefs(ctx.applicationContext)
            }
        }
        // Both registries get the same normalised key, whether or not the stores above could be
        // created.
        TraktProfileRegistry.updateProfile(key)
        ProfileRegistry.updateProfile(key)
    }

    /**
     * Returns the current profile's continue-watching list as a JSONArray; NONE and the early
     * returns give a new empty array. A return inside a branch leaves the whole function, not only
     * the when.
     */
    suspend fun fetchContinueWatchingAsync(
        context: Context
    ): JSONArray {
        val ctx = context.applicationContext
        val profileId = ProfilePrefs.currentProfileKey()
        return when (SyncUtils.resolveProvider(profileId)) {
            SyncProvider.TRAKT -> {
                if ("YOUR_TRAKT_CLIENT_ID".isBlank()) return JSONArray()
                val client = TraktClient(ctx)
                // The callers store this array as the profile's watchlist (CatalogStore.setWatchlist).
                withContext(Dispatchers.IO) {
                    // The Trakt branch returns runWatchlistSync's array directly and does not
                    // write to CatalogStore here.
                    client.runWatchlistSync()
                }
            }
            SyncProvider.IXRIVO -> {
                if ("YOUR_IXRIVO_CLIENT_ID".isBlank()) return JSONArray()
                val street = createMovieStore(ctx, profileId)
                val result = withContext(Dispatchers.IO) {
                    street.fetchContinueWatching()
                }
                // Ixrivo first fetches, then caches the store's payload into CatalogStore, and
                // returns the fetched array rather than the cached payload; WETRAKR below follows
                // the same order.
                CatalogStore.setWatchlistJson(
                    createIxrivoStore(ctx, profileId).getContinueWatchingPayload(),
                    profileId
                )
                result
            }
            SyncProvider.WETRAKR -> {
                val street = createWatchStore(ctx, profileId)
                val result = withContext(Dispatchers.IO) {
                    street.fetchContinueWatching()
                }
                CatalogStore.setWatchlistJson(
                    createProfileStore(ctx, profileId).getContinueWatchingPayload(),
                    profileId
                )
                result
            }
            SyncProvider.NONE -> JSONArray()
        }
    }

    /**
     * Hides a title from the profile's continue watching (the home row's long press): through the
     * linked service's own hide, which also removes its playback entries remotely, or with no
     * service by dropping the title's local progress. Returns the hide's result.
     */
    suspend fun hideContinueWatchingAsync(context: Context, tmdbId: Int, mediaType: String): Boolean {
        val ctx = context.applicationContext
        val profileId = ProfilePrefs.currentProfileKey()
        return when (SyncUtils.resolveProvider(profileId)) {
            SyncProvider.TRAKT -> withContext(Dispatchers.IO) {
                // For Trakt the local CatalogStore entry is removed before the remote hide, so it
                // is gone locally even when the remote call returns false; the function returns
                // the remote result.
                CatalogStore.removeContinueWatchingItem(tmdbId, mediaType, profileId)
                TraktClient(ctx).hideContinueWatching(tmdbId, mediaType)
            }
            SyncProvider.IXRIVO -> withContext(Dispatchers.IO) {
                hideContinueWatching(tmdbId, mediaType, createMovieStore(ctx, profileId))
            }
            SyncProvider.WETRAKR -> withContext(Dispatchers.IO) {
                HideContinueWatching(tmdbId, mediaType, createWatchStore(ctx, profileId)).run()
            }
            SyncProvider.NONE -> {
                // With no provider only local progress is dropped, on the caller's dispatcher, and
                // the result is always true.
                CatalogStore.removeProgressItem(tmdbId, profileId, mediaType)
                true
            }
        }
    }

    /**
     * Trakt and Ixrivo receive addEpisodeToHistory(seasonNumber, episodeDetailId, episodeNumber)
     * on IO; WETRAKR receives updateHistory with "tv" and true. Stores get a null profile key, so
     * the factories look up the current key themselves. The result is whatever the provider
     * returns, or false for NONE, typed Any?, so callers must cast.
     */
    suspend fun fetchTvEpisodeAsync(
        context: Context,
        seasonNumber: Int,
        episodeDetailId: Int,
        episodeNumber: Int
    ): Any? {
        return when (SyncUtils.resolveProvider(ProfilePrefs.currentProfileKey())) {
            SyncProvider.TRAKT -> {
                val client = TraktClient(context)
                withContext(Dispatchers.IO) {
                    client.addEpisodeToHistory(seasonNumber, episodeDetailId, episodeNumber)
                }
            }
            SyncProvider.IXRIVO -> {
                val store = createMovieStore(context, null)
                withContext(Dispatchers.IO) {
                    store.addEpisodeToHistory(seasonNumber, episodeDetailId, episodeNumber)
                }
            }
            // This call runs on the caller's dispatcher rather than IO. createWatchStore(null)
            // reads the key from PrefKeys, while the provider above was resolved from
            // ProfilePrefs.
            SyncProvider.WETRAKR -> createWatchStore(context, null).updateHistory(
                seasonNumber,
                "tv",
                true,
                episodeDetailId,
                episodeNumber
            )
            SyncProvider.NONE -> false
        }
    }

    /**
     * Trakt and Ixrivo receive addSeasonToHistory(episodeId, movieListId). WETRAKR receives
     * updateSeasonHistory with "tv", true, movieListId, null and a final true.
     */
    suspend fun fetchTvShowAsync(
        context: Context,
        episodeId: Int,
        movieListId: Int
    ): Any? {
        return when (SyncUtils.resolveProvider(ProfilePrefs.currentProfileKey())) {
            SyncProvider.TRAKT -> {
                val client = TraktClient(context)
                withContext(Dispatchers.IO) {
                    client.addSeasonToHistory(episodeId, movieListId)
                }
            }
            SyncProvider.IXRIVO -> {
                val store = createMovieStore(context, null)
                withContext(Dispatchers.IO) {
                    store.addSeasonToHistory(episodeId, movieListId)
                }
            }
            SyncProvider.WETRAKR -> {
                val store = createWatchStore(context, null)
                withContext(Dispatchers.IO) {
                    store.updateSeasonHistory(
                        episodeId,
                        "tv",
                        true,
                        movieListId,
                        null,
                        true
                    )
                }
            }
            SyncProvider.NONE -> false
        }
    }

    /**
     * Asks the current profile's provider about one title through fetchItem(movieId, mediaType) on
     * IO; all three clients share that call shape, and NONE gives false.
     */
    suspend fun fetchItemAsync(
        context: Context,
        movieId: Int,
        mediaType: String
    ): Any? {
        val ctx = context.applicationContext
        val profileId = ProfilePrefs.currentProfileKey()
        return when (SyncUtils.resolveProvider(profileId)) {
            SyncProvider.TRAKT -> {
                val client = TraktClient(ctx)
                withContext(Dispatchers.IO) {
                    client.fetchItem(movieId, mediaType)
                }
            }
            SyncProvider.IXRIVO -> {
                val store = createMovieStore(ctx, profileId)
                withContext(Dispatchers.IO) {
                    store.fetchItem(movieId, mediaType)
                }
            }
            SyncProvider.WETRAKR -> {
                val store = createWatchStore(ctx, profileId)
                withContext(Dispatchers.IO) {
                    store.fetchItem(movieId, mediaType)
                }
            }
            SyncProvider.NONE -> false
        }
    }

    /**
     * Routes like fetchItemAsync but calls updateItem; profileId is read once and reused for the
     * store, so the store is built for the profile that chose the provider.
     */
    suspend fun updateItemAsync(
        context: Context,
        movieId: Int,
        mediaType: String,
        value: Int?
    ): Any? {
        val ctx = context.applicationContext
        val profileId = ProfilePrefs.currentProfileKey()
        return when (SyncUtils.resolveProvider(profileId)) {
            SyncProvider.TRAKT -> {
                val client = TraktClient(ctx)
                withContext(Dispatchers.IO) {
                    // Only Trakt receives value. The Ixrivo and MDBList stores are called without
                    // it, so a value has no effect for those providers.
                    client.updateItem(movieId, value, mediaType)
                }
            }
            SyncProvider.IXRIVO -> {
                val store = createMovieStore(ctx, profileId)
                withContext(Dispatchers.IO) {
                    store.updateItem(movieId, mediaType)
                }
            }
            SyncProvider.WETRAKR -> {
                val store = createWatchStore(ctx, profileId)
                withContext(Dispatchers.IO) {
                    store.updateItem(movieId, mediaType)
                }
            }
            SyncProvider.NONE -> false
        }
    }

    /**
     * seasonNumber is the only id passed on: to removeMovieFromHistory for Trakt and Ixrivo, and
     * as the first argument of WETRAKR's updateHistory.
     */
    suspend fun fetchMovieListAsync(
        context: Context,
        seasonNumber: Int
    ): Any? {
        return when (SyncUtils.resolveProvider(ProfilePrefs.currentProfileKey())) {
            SyncProvider.TRAKT -> {
                val client = TraktClient(context)
                withContext(Dispatchers.IO) {
                    client.removeMovieFromHistory(seasonNumber)
                }
            }
            SyncProvider.IXRIVO -> {
                val store = createMovieStore(context, null)
                withContext(Dispatchers.IO) {
                    store.removeMovieFromHistory(seasonNumber)
                }
            }
            // The same updateHistory call as fetchMovieDetailsAsync, except that the third
            // argument is false; the two nulls fill the trailing slots that fetchTvSeasonAsync
            // supplies.
            SyncProvider.WETRAKR -> createWatchStore(context, null).updateHistory(
                seasonNumber,
                "movie",
                false,
                null,
                null
            )
            SyncProvider.NONE -> false
        }
    }

    /**
     * episodeDetailId goes to addMovieToHistory for Trakt and Ixrivo, and to WETRAKR's
     * updateHistory with "movie" and true, run on the caller's dispatcher.
     */
    suspend fun fetchMovieDetailsAsync(
        context: Context,
        episodeDetailId: Int
    ): Any? {
        return when (SyncUtils.resolveProvider(ProfilePrefs.currentProfileKey())) {
            SyncProvider.TRAKT -> {
                val client = TraktClient(context)
                withContext(Dispatchers.IO) {
                    client.addMovieToHistory(episodeDetailId)
                }
            }
            SyncProvider.IXRIVO -> {
                val store = createMovieStore(context, null)
                withContext(Dispatchers.IO) {
                    store.addMovieToHistory(episodeDetailId)
                }
            }
            SyncProvider.WETRAKR -> createWatchStore(context, null).updateHistory(
                episodeDetailId,
                "movie",
                true,
                null,
                null
            )
            SyncProvider.NONE -> false
        }
    }

    /**
     * itemId, mediaType and mediaId go in that order to removeEpisodeFromHistory; WETRAKR gets
     * them as updateHistory(itemId, "tv", false, mediaType, mediaId).
     */
    suspend fun fetchTvSeasonAsync(
        context: Context,
        itemId: Int,
        mediaType: Int,
        mediaId: Int
    ): Any? {
        return when (SyncUtils.resolveProvider(ProfilePrefs.currentProfileKey())) {
            SyncProvider.TRAKT -> {
                val client = TraktClient(context)
                withContext(Dispatchers.IO) {
                    client.removeEpisodeFromHistory(itemId, mediaType, mediaId)
                }
            }
            SyncProvider.IXRIVO -> {
                val store = createMovieStore(context, null)
                withContext(Dispatchers.IO) {
                    store.removeEpisodeFromHistory(itemId, mediaType, mediaId)
                }
            }
            SyncProvider.WETRAKR -> createWatchStore(context, null).updateHistory(
                itemId,
                "tv",
                false,
                mediaType,
                mediaId
            )
            SyncProvider.NONE -> false
        }
    }

    /**
     * Trakt and Ixrivo receive removeSeasonFromHistory(episodeDetailId, seasonNumber), the
     * counterpart of the calls in fetchTvShowAsync.
     */
    suspend fun fetchTvListAsync(
        context: Context,
        episodeDetailId: Int,
        seasonNumber: Int
    ): Any? {
        return when (SyncUtils.resolveProvider(ProfilePrefs.currentProfileKey())) {
            SyncProvider.TRAKT -> {
                val client = TraktClient(context)
                withContext(Dispatchers.IO) {
                    client.removeSeasonFromHistory(episodeDetailId, seasonNumber)
                }
            }
            SyncProvider.IXRIVO -> {
                val store = createMovieStore(context, null)
                withContext(Dispatchers.IO) {
                    store.removeSeasonFromHistory(episodeDetailId, seasonNumber)
                }
            }
            SyncProvider.WETRAKR -> {
                val store = createWatchStore(context, null)
                withContext(Dispatchers.IO) {
                    // The only difference from the WETRAKR call in fetchTvShowAsync is the final
                    // false.
                    store.updateSeasonHistory(
                        episodeDetailId,
                        "tv",
                        true,
                        seasonNumber,
                        null,
                        false
                    )
                }
            }
            SyncProvider.NONE -> false
        }
    }

    /**
     * Access check used for Ixrivo profiles. While IxrivoStore.store is unset, the secure prefs
     * from SyncUtils2 are read under ProfilePrefs.profileKey(id, "access"), and a non-blank value
     * means access. Any exception thrown while reading yields false.
     */
    fun hasAccessPref(context: Context, profileId: String? = null): Boolean {
        val trimmed = (profileId ?: ProfilePrefs.currentProfileKey()).trim()
        val id = trimmed.ifBlank { "main" }
        // Once a IxrivoStore instance exists, ProfileRegistry decides access and the secure-prefs
        // fallback is skipped.
        if (IxrivoStore.store != null) return ProfileRegistry.hasAccess(id)
        return runCatching {
            val ctx     = context.applicationContext
            val secure  = SyncUtils2.getSecurePrefs(ctx.applicationContext)
            // id is already trimmed and non-blank, so normalising it again here leaves it
            // unchanged.
            val key     = ProfilePrefs.profileKey(id.trim().ifBlank { "main" }, "access")
            val value   = secure.getString(key, null)
            value != null && !value.isBlank()
        }.getOrDefault(false)
    }

    /**
     * Supplies the current key only when none is given; the answer itself is canAccess, so
     * isSyncEnabled reaches the provider-specific access functions through here.
     */
    fun isEnabledForProfile(context: Context, profileKey: String? = null): Boolean {
        val applicationContext = context.applicationContext
        var s = profileKey
        if (s == null) {
            // This key comes from ProfilePrefs. It is passed on untrimmed,
            // and canAccess normalises it.
            s = ProfilePrefs.currentProfileKey()
        }
        return canAccess(applicationContext, s)
    }

    /**
     * WETRAKR access, checked in order: TraktProfileRegistry while ProfileStore.instance exists;
     * then a shortcut for main; then secure prefs from WatchPrefs under PrefKeys.profileKey(id,
     * "access"). Unlike hasAccessPref, the default key comes from PrefKeys.
     */
    fun hasAccessFlag(context: Context, profileId: String? = null): Boolean {
        val trimmed = (profileId ?: PrefKeys.currentProfileKey()).trim()
        val id = trimmed.ifBlank { "main" }

        if (ProfileStore.instance != null) return TraktProfileRegistry.hasAccess(id)

        // The shortcut can only return true; a state for another profile, or an unauthenticated
        // one, falls through to the prefs lookup.
        if (id == "main" && TraktProfileRegistry.profileState.value.let { it.profileKey == "main" && it.authenticated }) return true

        return runCatching {
            val ctx    = context.applicationContext
            val secure = WatchPrefs.getSecurePrefs(ctx.applicationContext)
            val key    = PrefKeys.profileKey(id.trim().ifBlank { "main" }, "access")
            val value  = secure.getString(key, null)
            value != null && !value.isBlank()
        }.getOrDefault(false)
    }

    /**
     * Profile-independent: reads the single "access" entry from SyncUtils' secure preferences, and
     * any exception gives false. canAccess uses it only for Trakt on main.
     */
    fun hasAccess(context: Context): Boolean {
        return runCatching {
            val ctx   = context.applicationContext
            val value = SyncUtils.getSecurePreferences(ctx).getString("access", null)
            value != null && !value.isBlank()
        }.getOrDefault(false)
    }

    /**
     * Resolves whether the given profile (or the current one) has access on
     * the sync provider it is configured for.
     */
    fun canAccess(context: Context, profileKey: String? = null): Boolean {
        val rawKey = (profileKey ?: ProfilePrefs.currentProfileKey())
        val trimmed = rawKey.trim()
        val key = trimmed.ifBlank { "main" }

        // Each provider answers with its own check. Example: "kids" on Trakt is false even when an
        // "access" value is stored, while "main" on Trakt depends on hasAccess.
        return when (SyncUtils.resolveProvider(key)) {
            SyncProvider.TRAKT -> {
                // Only the main profile can use Trakt.
                key == "main" && hasAccess(context)
            }
            SyncProvider.IXRIVO -> {
                hasAccessPref(context, key)
            }
            SyncProvider.WETRAKR -> {
                hasAccessFlag(context, key)
            }
            SyncProvider.NONE -> false
        }
    }

    /**
     * Returns false only when sync is enabled and the profile's provider is
     * Trakt (or none).
     */
    fun canTrackLocally(context: Context, profileKey: String?): Boolean {
        // Local tracking stays allowed when sync is off for the profile or its provider is IXRIVO
        // or WETRAKR. Example: main on Trakt with access and traktEnabled true makes isSyncEnabled
        // true, so the result is false.
        val trimmed = (profileKey ?: ProfilePrefs.currentProfileKey()).trim()
        val key = trimmed.ifBlank { "main" }
        if (isSyncEnabled(context, key)) {
            when (SyncUtils.resolveProvider(key)) {
                SyncProvider.NONE, SyncProvider.TRAKT -> return false
                SyncProvider.IXRIVO, SyncProvider.WETRAKR -> { }
            }
        }
        return true
    }

    /**
     * Two gates in order: access through isEnabledForProfile, then a per-provider enable flag.
     * Without access the result is false, whatever the flags say.
     */
    fun isSyncEnabled(context: Context, profileKey: String?): Boolean {
        var s = profileKey
        if (s == null) {
            s = ProfilePrefs.currentProfileKey()
        }
        val key = s.trim().ifBlank { "main" }
        if (isEnabledForProfile(context, key)) {
            return when (SyncUtils.resolveProvider(key)) {
                SyncProvider.NONE -> false
                // Trakt reads the app-wide feature flag from the current AppStateHolder UI state,
                // not a per-profile setting.
                SyncProvider.TRAKT -> AppStateHolder.uiState.value.features.traktEnabled
                SyncProvider.IXRIVO -> ProfileRegistry.isEnabled(key)
                SyncProvider.WETRAKR -> {
                    // Until ProfileStore.instance is created (see getSecureDefaults), main is
                    // decided by the app-wide wetrakrEnabled flag; other profiles, and main once
                    // the instance exists, ask TraktProfileRegistry.
                    if (ProfileStore.instance == null && key == "main") {
                        AppStateHolder.uiState.value.features.wetrakrEnabled
                    } else {
                        TraktProfileRegistry.isEnabled(key)
                    }
                }
            }
        }
        return false
    }

    /** Re-applies the locally cached list of the current profile's provider. */
    fun restoreCachedList(context: Context) {
        val ctx = context.applicationContext
        val profileId = ProfilePrefs.currentProfileKey()
        when (SyncUtils.resolveProvider(profileId)) {
            // NONE and TRAKT leave whatever CatalogStore already holds.
            SyncProvider.NONE, SyncProvider.TRAKT -> { }
            SyncProvider.IXRIVO -> {
                val json = createIxrivoStore(ctx, profileId).getWatchlistPayload()
                // A null, blank or unparsable payload all become an empty array, so the profile's
                // CatalogStore watchlist is replaced with an empty list instead of throwing.
                val array = if (json != null && !json.isBlank()) {
                    runCatching { JSONArray(json) }.getOrDefault(JSONArray())
                } else {
                    JSONArray()
                }
                CatalogStore.setWatchlist(array, profileId)
            }
            SyncProvider.WETRAKR -> {
                val json = createProfileStore(ctx, profileId).getWatchlistPayload()
                val array = if (json != null && !json.isBlank()) {
                    runCatching { JSONArray(json) }.getOrDefault(JSONArray())
                } else {
                    JSONArray()
                }
                CatalogStore.setWatchlist(array, profileId)
            }
        }
    }

    @Throws(JSONException::class)
    suspend fun submitItemAsync(context: Context, movieId: Int, mediaType: String): Any? {
        val ctx       = context.applicationContext
        val profileId = ProfilePrefs.currentProfileKey()
        return when (SyncUtils.resolveProvider(profileId)) {
            SyncProvider.NONE, SyncProvider.TRAKT -> {
                CatalogStore.submitLocal(movieId, mediaType, profileId)
                true
            }
            SyncProvider.IXRIVO -> {
                val store = createMovieStore(ctx, profileId)
                // NonCancellable lets the submit run to completion even if the calling coroutine
                // is cancelled while it is in progress.
                withContext(Dispatchers.IO + NonCancellable) {
                    store.submitItem(movieId, mediaType)
                }
            }
            SyncProvider.WETRAKR -> {
                val store = createWatchStore(ctx, profileId)
                withContext(Dispatchers.IO + NonCancellable) {
                    store.submitItem(movieId, mediaType)
                }
            }
        }
    }

    /**
     * Scrobble for player lifecycle events. Only Ixrivo profiles are handled;
     * every other provider returns false.
     */
    suspend fun postScrobbleAsync(
        context: Context,
        action: String,
        movie: Boolean,
        rating: Int,
        listInMovieList: Int?,
        episodeDetailId: Int?,
        episodeListId: Int,
        tmdbId: String,
        imdbId: String,
        listInTvList: Int?,
        tvListEpisodeId: String,
        moviePayloadId: String,
        subMovieList: JSONObject,
        subTvList: Int?,
        subEpisodeDetailId: Int?,
        force: Boolean,
        tvList: String,
        movieListId: Double
    ): Any? {
        // The profile comes from the tvList argument, not the current profile; a blank value means
        // "main".
        val profileId = tvList.trim().ifBlank { "main" }
        // A non-Ixrivo profile returns false before the client-id check or any store is created.
        if (SyncUtils.resolveProvider(profileId) != SyncProvider.IXRIVO) return false
        if ("YOUR_IXRIVO_CLIENT_ID".isBlank()) return false
        val store = createMovieStore(context, profileId)
        return withContext(Dispatchers.IO) {
            // scrobble takes the arguments in its own order, which differs from this function's
            // parameter order. The mapping is positional (rating, then episodeListId, action,
            // movieListId and so on), so reorder with care.
            store.scrobble(
                rating,
                episodeListId,
                action,
                movieListId,
                movie,
                tmdbId,
                imdbId,
                listInTvList,
                listInMovieList,
                episodeDetailId,
                tvListEpisodeId,
                moviePayloadId,
                subMovieList,
                subTvList,
                subEpisodeDetailId,
                force
            )
        }
    }

    /**
     * The four factories normalise alike: null means the current key, surrounding spaces are
     * trimmed, and blank means "main". Each call builds a new instance on the application context.
     * The Ixrivo ones take the current key from ProfilePrefs, the WETRAKR ones from PrefKeys.
     */
    fun createMovieStore(context: Context, profileKey: String?): SyncRepository {
        val trimmed = (profileKey ?: ProfilePrefs.currentProfileKey()).trim()
        val key = if (trimmed.isBlank()) "main" else trimmed
        return SyncRepository(context.applicationContext, key)
    }

    /**
     * Builds a per-profile instance, separate from the shared IxrivoStore.store that hasAccessPref
     * checks.
     */
    fun createIxrivoStore(context: Context, profileKey: String?): IxrivoStore {
        val trimmed = (profileKey ?: ProfilePrefs.currentProfileKey()).trim()
        val key = if (trimmed.isBlank()) "main" else trimmed
        return IxrivoStore(context.applicationContext, key)
    }

    fun createWatchStore(context: Context, profileKey: String?): WatchSyncService {
        val trimmed = (profileKey ?: PrefKeys.currentProfileKey()).trim()
        val key = if (trimmed.isBlank()) "main" else trimmed
        return WatchSyncService(context.applicationContext, key)
    }

    /**
     * Builds a per-profile instance, separate from the shared ProfileStore.instance that
     * hasAccessFlag and isSyncEnabled check.
     */
    fun createProfileStore(context: Context, profileKey: String?): ProfileStore {
        val trimmed = (profileKey ?: PrefKeys.currentProfileKey()).trim()
        val key = if (trimmed.isBlank()) "main" else trimmed
        return ProfileStore(context.applicationContext, key)
    }
}
