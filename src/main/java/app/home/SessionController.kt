/*
 * A singleton that launches and cancels account and profile sync work on one shared IO scope, and
 * clears or toggles per-profile sync settings across several secure preference stores. Three job
 * slots hold the restartable syncs, and each restart cancels that slot's previous job before it
 * launches a new one. The reset and clear methods cancel all three jobs before they delete data.
 * Most setters trim the profile key and map a blank one to "main". Only changes to "main" are
 * mirrored into AppStateHolder's feature flags, and the touched profile is then announced through
 * ProfileRegistry.updateProfile or LocalLinkStore.notifyChanged.
 */
package app.home

import android.content.Context
import app.json.MathUtils
import app.json.MediaUtils
import app.json.SyncUtils
import app.json.SyncUtils2
import app.ixrivo.ProfilePrefs
import app.ixrivo.ProfileRegistry
import app.ixrivo.IxrivoStore
import app.sync.MediaSyncHelper
import app.sync.SyncProvider
import app.trakt.LoadedStream
import app.trakt.WatchedHistory
import app.trakt2.LocalLinkStore
import app.trakt2.PrefKeys
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object SessionController {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope or its sibling jobs, and
     * every launch here runs on Dispatchers.IO.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Volatile, so a job handle replaced on one thread is seen by callers on another thread.
     */
    @Volatile
    var primarySyncJob: Job? = null
    /**
     * Replaced by restartSecondarySync, which also cancels the tertiary job.
     */
    @Volatile
    var secondarySyncJob: Job? = null
    /**
     * Cancelled by both restartSecondarySync and restartTertiarySync.
     */
    @Volatile
    var tertiarySyncJob: Job? = null

    /**
     * Uses "main" when no last selected profile is stored. It returns without doing anything when
     * no Firebase user is signed in, and otherwise suspends the caller until the account sync
     * finishes on IO.
     */
    suspend fun migrateFirebaseUser(ctx: Context) {
        val appCtx = ctx.applicationContext
        val profileKey = StartupProfilePrefs.getLastSelectedProfile(appCtx) ?: "main"
        val firebaseUser = FirebaseAuth.getInstance().currentUser ?: return
        withContext(Dispatchers.IO) {
            syncAccount(firebaseUser, profileKey, appCtx)
        }
    }

    @JvmStatic
    fun startSync(ctx: Context, callback: () -> Unit) {
        val appCtx = ctx.applicationContext
        val profileKey = ProfilePrefs.currentProfileKey()
        scope.launch { startupBootstrapJob(appCtx,profileKey,callback) }
    }

    /**
     * cancel only asks the old job to stop, so it may still be finishing when the new job starts.
     */
    fun restartPrimarySync(ctx: Context, tag: String) {
        val appCtx = ctx.applicationContext
        primarySyncJob?.cancel()
        primarySyncJob = scope.launch { startupRedirect2(appCtx) }
    }

    @JvmStatic
    fun startBackgroundTask(ctx: Context, callback: () -> Unit) {
        val appCtx = ctx.applicationContext
        scope.launch {  startupInitializer(appCtx, callback) }
    }

    /**
     * The tertiary job is also cancelled here, so an earlier cache warm-up does not keep running
     * next to the new cache load.
     */
    fun restartSecondarySync(ctx: Context, tag: String) {
        val appCtx = ctx.applicationContext
        secondarySyncJob?.cancel()
        tertiarySyncJob?.cancel()
        secondarySyncJob = scope.launch { loadStartupCache(appCtx) }
    }

    /**
     * Only the tertiary slot is touched, and the primary and secondary jobs keep running.
     */
    fun restartTertiarySync(ctx: Context, tag: String) {
        val appCtx = ctx.applicationContext
        tertiarySyncJob?.cancel()
        tertiarySyncJob = scope.launch { warmUpCache(appCtx) }
    }

    @JvmStatic
    fun startProfileSync(ctx: Context, callback: () -> Unit) {
        val appCtx = ctx.applicationContext
        val profileKey = PrefKeys.activeProfileKey()
        scope.launch { WatchlistSyncJob(appCtx, profileKey, callback).run() }
    }

    /**
     * Both service checks pass null as the second argument to MediaSyncHelper; this one reads the
     * access preference and isServiceConnected reads the access flag.
     */
    fun isServiceEnabled(ctx: Context): Boolean = MediaSyncHelper.hasAccessPref(ctx, null)

    fun isServiceConnected(ctx: Context): Boolean = MediaSyncHelper.hasAccessFlag(ctx, null)

    /**
     * Clears the current ProfilePrefs profile. All three sync jobs are cancelled first, then the
     * store's cache file and profile-scoped keys are deleted, then watched history and the catalog
     * entry are reset.
     */
    fun resetProfile(ctx: Context) {
        val appCtx = ctx.applicationContext
        val profileKey = ProfilePrefs.currentProfileKey()

        primarySyncJob?.cancel()
        secondarySyncJob?.cancel()
        tertiarySyncJob?.cancel()

        IxrivoStore(appCtx, profileKey).let { store ->
            synchronized(IxrivoStore.fileLock) {
                store.deleteCacheFile()

                store.prefs.edit().apply {
                    ProfilePrefs.PREF_KEYS.forEach { key ->
                        remove(ProfilePrefs.profileKey(store.profileKey, key as String))
                    }
                    // apply() commits the edit in memory and writes to disk in the background; the
                    // lock covers only the in-memory part.
                    apply()
                }
            }
            ProfileRegistry.updateProfile(store.profileKey)
        }

        // clearWeTrakt = false keeps any WeTrakt history, while clearActiveProfile passes true.
        WatchedHistory.resetProfile(profileKey, clearWeTrakt = false)
        CatalogStore.removeProfile(profileKey)

        if (profileKey == "main") {
            // (2 or 32) is 34, so the last argument is 0xFF and not 34 = 221; bits 2 and 32 are
            // the ones setProfileEnabled and setContinueWatchingEnabled pass alone.
            AppStateHolder.updateState { it.copy(features = Features.copy(it.features, false, false, false, false, false, false, false, false, 0xFF and (2 or 32).inv())) }
        }

        ProfileRegistry.updateProfile(profileKey)
    }

    /**
     * Cancels every sync job and wipes all entries in the SyncUtils secure preferences. It then
     * empties the "main" Trakt history, catalog, progress cache and catalog-list cache, and
     * updates the feature state.
     */
    fun clearAllUserData(ctx: Context) {
        val appCtx = ctx.applicationContext

        primarySyncJob?.cancel()
        secondarySyncJob?.cancel()
        tertiarySyncJob?.cancel()

        val securePrefs = SyncUtils.getSecurePreferences(appCtx.applicationContext)
        securePrefs.edit().clear().apply()

        // Store an empty Trakt history for the main profile and drop the in-memory copy
        // unless another provider owns that profile's history
        val historyContext = WatchedHistory.appContext
        synchronized(WatchedHistory.lock) {
            // The save is skipped while WatchedHistory has no context, but the in-memory reset
            // below still runs.
            if (historyContext != null) {
                WatchedHistory.saveHistory(historyContext, "main", emptySet(), LoadedStream.TRAKT)
            }
            val provider = SyncUtils.resolveProvider("main")
            if (provider != SyncProvider.IXRIVO && provider != SyncProvider.WETRAKR) {
                WatchedHistory.cache["main"] = emptySet()
                if (WatchedHistory.currentProfile == "main") {
                    WatchedHistory.publishIds(emptySet())
                }
            }
        }
        CatalogStore.removeProfile("main")

        // These two writes run only when appContext is non-null, and calls on the same preferences
        // file take effect in call order.
        appContext
            ?.getSharedPreferences("ralvonia_app_progress_cache", Context.MODE_PRIVATE)
            ?.edit()
            ?.putString("trakt_continue_watching_json", "[]")
            ?.apply()

        appContext
            ?.getSharedPreferences("ralvonia_app_progress_cache", Context.MODE_PRIVATE)
            ?.edit()
            ?.putString("trakt_watchlist_json", "[]")
            ?.apply()

        // Goes through appCtx, which is never null here, so both progress keys are removed after
        // the writes above whether or not appContext was set.
        appCtx.applicationContext.getSharedPreferences("ralvonia_app_progress_cache", Context.MODE_PRIVATE)
            .edit()
            .remove("trakt_continue_watching_json")
            .remove("trakt_watchlist_json")
            .apply()

        // Clears the whole catalog-list cache file, and is skipped when MathUtils has no context.
        MathUtils.appContext
            ?.getSharedPreferences("ralvonia_trakt_catalog_list_cache", Context.MODE_PRIVATE)
            ?.edit()
            ?.clear()
            ?.apply()
        // (1 or 16) is 17, so the mask is 0xFF and not 17 = 238.
        AppStateHolder.updateState { it.copy(features = Features.copy(it.features, false, false, false, false, false, false, false, false, 0xFF and (1 or 16).inv())) }
    }

    /**
     * Clears the active PrefKeys profile. The preference removal uses the normalized key, while
     * WatchedHistory, CatalogStore and the "main" test take the raw key.
     */
    fun clearActiveProfile(ctx: Context) {
        val profileKey = PrefKeys.activeProfileKey()
        val appCtx = ctx.applicationContext

        primarySyncJob?.cancel()
        secondarySyncJob?.cancel()
        tertiarySyncJob?.cancel()

        val securePrefs = SyncUtils2.getSecurePreferences(appCtx.applicationContext)
        // For example, "  Kids " becomes "Kids", and "" or "   " becomes "main".
        val normalizedProfileKey = if (profileKey.trim().isBlank()) "main" else profileKey.trim()

        securePrefs.edit().apply {
            PrefKeys.keys.forEach { baseKey ->
                remove(PrefKeys.profileKey(normalizedProfileKey, baseKey))
            }
            apply()
        }
        LocalLinkStore.notifyChanged(normalizedProfileKey)

        // clearWeTrakt = true also drops WeTrakt history, unlike resetProfile.
        WatchedHistory.resetProfile(profileKey, clearWeTrakt = true)
        CatalogStore.removeProfile(profileKey)

        if (profileKey == "main") {
            // (4 or 64) is 68, so the mask is 0xFF and not 68 = 187.
            AppStateHolder.updateState { it.copy(features = Features.copy(it.features, false, false, false, false, false, false, false, false, 0xFF and (4 or 64).inv())) }
        }

        // This differs from the earlier notification only when the raw key is blank or has
        // surrounding spaces.
        LocalLinkStore.notifyChanged(profileKey)
    }

    /**
     * Each apply*Async method switches to IO and suspends the caller until the work returns.
     */
    suspend fun applyCatalogSettingAsync(ctx: Context, enabled: Boolean) {
        val appCtx = ctx.applicationContext
        withContext(Dispatchers.IO) {
            bootstrapSync(appCtx, enabled)
        }
    }

    suspend fun applyWatchStateSettingAsync(ctx: Context, enabled: Boolean) {
        val appCtx = ctx.applicationContext
        withContext(Dispatchers.IO) {
            syncContinueWatching(appCtx, enabled)
        }
    }

    suspend fun applyLayoutSettingAsync(ctx: Context, enabled: Boolean) {
        val appCtx = ctx.applicationContext
        withContext(Dispatchers.IO) {
            // load receives the IO coroutine's scope, so its children finish before withContext
            // returns.
            BootstrapLoader(appCtx, enabled).load(this)
        }
    }

    /**
     * Enables or disables the current ProfilePrefs profile in the MediaUtils store.
     */
    fun setProfileEnabled(ctx: Context, enabled: Boolean) {
        val profileKey = ProfilePrefs.currentProfileKey()
        val appCtx = ctx.applicationContext
        val normalizedProfileKey = if (profileKey.trim().isBlank()) "main" else profileKey.trim()
        val securePrefs = MediaUtils.getSecurePrefs(appCtx.applicationContext)

        // Enabling here first sets "enabled" and "use_cw" to false for the same profile in the
        // SyncUtils2 (PrefKeys) store. profileKey2 equals normalizedProfileKey.
        if (enabled) {
            val weTraktPrefs = SyncUtils2.getSecurePreferences(appCtx.applicationContext)
            val profileKey2 = if (profileKey.trim().isBlank()) "main" else profileKey.trim()
            weTraktPrefs.edit()
                .putBoolean(PrefKeys.profileKey(profileKey2, "enabled"), false)
                .putBoolean(PrefKeys.profileKey(profileKey2, "use_cw"), false)
                .apply()
            LocalLinkStore.notifyChanged(profileKey2)
        }

        securePrefs.edit().apply {
            putBoolean(ProfilePrefs.profileKey(normalizedProfileKey, "enabled"), enabled)
            // Disabling also turns continue-watching off; enabling leaves use_cw as it was.
            if (!enabled) {
                putBoolean(ProfilePrefs.profileKey(normalizedProfileKey, "use_cw"), false)
            }
            apply()
        }

        ProfileRegistry.updateProfile(normalizedProfileKey)

        // Disabling writes use_cw as false again in its own edit and updates the registry again.
        if (!enabled) {
            securePrefs.edit()
                .putBoolean(ProfilePrefs.profileKey(normalizedProfileKey, "use_cw"), false)
                .apply()
            ProfileRegistry.updateProfile(normalizedProfileKey)
        }

        // Only "main" is reflected in features.ixrivoEnabled.
        if (normalizedProfileKey == "main") {
            // The mask is 0xFF and not 2 = 253, and the second flag argument carries enabled.
            AppStateHolder.updateState { it.copy(features = Features.copy(it.features, false, enabled, false, false, false, false, false, false, 0xFF and 2.inv())) }
        }

        ProfileRegistry.updateProfile(normalizedProfileKey)
    }

    /**
     * Takes the profile key explicitly instead of reading the current one, and writes only use_cw.
     */
    fun setContinueWatchingEnabled(ctx: Context, profileKey: String, enabled: Boolean) {
        val appCtx = ctx.applicationContext
        val normalizedProfileKey = if (profileKey.trim().isBlank()) "main" else profileKey.trim()
        val securePrefs = MediaUtils.getSecurePrefs(appCtx.applicationContext)

        securePrefs.edit()
            .putBoolean(ProfilePrefs.profileKey(normalizedProfileKey, "use_cw"), enabled)
            .apply()

        ProfileRegistry.updateProfile(normalizedProfileKey)

        if (normalizedProfileKey == "main") {
            // The mask is 0xFF and not 32 = 223, and the sixth flag argument carries enabled.
            AppStateHolder.updateState { it.copy(features = Features.copy(it.features, false, false, false, false, false, enabled, false, false, 0xFF and 32.inv())) }
        }

        ProfileRegistry.updateProfile(normalizedProfileKey)
    }

    /**
     * The counterpart of setProfileEnabled with the stores swapped: the PrefKeys store is the one
     * being set, and enabling it turns the ProfilePrefs flags off.
     */
    fun setActiveProfileEnabled(ctx: Context, enabled: Boolean) {
        val profileKey = PrefKeys.activeProfileKey()
        val appCtx = ctx.applicationContext
        val normalizedProfileKey = if (profileKey.trim().isBlank()) "main" else profileKey.trim()

        if (enabled) {
            val securePrefs = MediaUtils.getSecurePrefs(appCtx.applicationContext)
            securePrefs.edit().apply {
                putBoolean(ProfilePrefs.profileKey(normalizedProfileKey, "enabled"), false)
                putBoolean(ProfilePrefs.profileKey(normalizedProfileKey, "use_cw"), false)
                apply()
            }
            // This registry update runs only on enable, after the MediaUtils flags are cleared.
            ProfileRegistry.updateProfile(normalizedProfileKey)
        }

        val activePrefs = SyncUtils2.getSecurePreferences(appCtx.applicationContext)
        activePrefs.edit().apply {
            putBoolean(PrefKeys.profileKey(normalizedProfileKey, "enabled"), enabled)
            if (!enabled) {
                putBoolean(PrefKeys.profileKey(normalizedProfileKey, "use_cw"), false)
            }
            apply()
        }
        LocalLinkStore.notifyChanged(normalizedProfileKey)

        // Disabling writes use_cw as false again and notifies again.
        if (!enabled) {
            activePrefs.edit()
                .putBoolean(PrefKeys.profileKey(normalizedProfileKey, "use_cw"), false)
                .apply()
            LocalLinkStore.notifyChanged(normalizedProfileKey)
        }

        // Only "main" is reflected in features.wetrakrEnabled.
        if (normalizedProfileKey == "main") {
            // The mask is 0xFF and not 4 = 251, and the third flag argument carries enabled.
            AppStateHolder.updateState { it.copy(features = Features.copy(it.features, false, false, enabled, false, false, false, false, false, 0xFF and 4.inv())) }
        }

        LocalLinkStore.notifyChanged(normalizedProfileKey)
    }

    /**
     * For "main", this also sets features.useWeTrakrForContinueWatching in app state.
     */
    fun setProfileContinueWatching(ctx: Context, profileKey: String, enabled: Boolean) {
        val appCtx = ctx.applicationContext
        val normalizedProfileKey = if (profileKey.trim().isBlank()) "main" else profileKey.trim()

        // The value is written to the SyncUtils2 store under a PrefKeys-scoped name, not to the
        // MediaUtils store that setContinueWatchingEnabled uses.
        SyncUtils2.getSecurePreferences(appCtx.applicationContext).edit()
            .putBoolean(PrefKeys.profileKey(normalizedProfileKey, "use_cw"), enabled)
            .apply()
        LocalLinkStore.notifyChanged(normalizedProfileKey)

        if (normalizedProfileKey == "main") {
            // The mask is 0xFF and not 64 = 191, and the seventh flag argument carries enabled.
            AppStateHolder.updateState { it.copy(features = Features.copy(it.features, false, false, false, false, false, false, enabled, false, 0xFF and 64.inv())) }
        }

        LocalLinkStore.notifyChanged(normalizedProfileKey)
    }

    /**
     * The answer comes only from MediaSyncHelper.isSyncEnabled for the given profile key.
     */
    fun isProfileAuthorized(ctx: Context, profileKey: String): Boolean {
        return MediaSyncHelper.isSyncEnabled(ctx, profileKey)
    }

    fun canAccessProfile(ctx: Context, profileKey: String): Boolean {
        return MediaSyncHelper.isEnabledForProfile(ctx, profileKey)
    }

    /** Suspending form of canAccessProfile, read off the main thread. */
    suspend fun canAccessProfileAsync(ctx: Context, profileKey: String): Boolean =
        withContext(Dispatchers.IO) { canAccessProfile(ctx, profileKey) }

    /**
     * True when the profile's watched history is the Trakt one (WatchedHistory); profiles synced
     * with Ixrivo or WeTrakr, and profiles with no service (WatchStateSync marks locally), keep
     * theirs in WatchedHistoryCache.
     */
    fun usesTraktHistory(ctx: Context, profileKey: String): Boolean {
        // The key is trimmed and a blank one is read as "main", so "  " checks main's provider;
        // only TRAKT gives true.
        val provider = SyncUtils.resolveProvider(profileKey.trim().ifBlank { "main" })
        return provider == SyncProvider.TRAKT
    }
}
