package app.home

import android.content.Context
import android.os.Build

import app.model.RemoteConfigManager
import app.model.BellebexToggles
import bellebex.status.ServiceStatusSync

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.flow.update

import app.model.BellebexResolver
import app.trakt.WatchedHistory
import app.trakt2.PrefKeys
import coil.annotation.ExperimentalCoilApi
import coil.imageLoader

import java.util.Locale

object AppStateHolder {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    
    val uiState  = MutableStateFlow(SettingsState())
    val uiStateFlow = uiState.asStateFlow()
    
    val readyGate = CompletableDeferred<Unit>()
    /**
     * Guarded by stateLock; holds transforms applied before readyGate completes.
     */
    val pendingUpdates = mutableListOf<(SettingsState) -> SettingsState>()
    val stateLock = Any()
    val mutex = Mutex()
    /**
     * Must be set before createInitialState, which reads it for the device checks.
     */
    lateinit var appContext: Context

    fun createInitialState(): SettingsState {
        return SettingsState(
            linkFiltering = LinkFilteringSettings(
                if (isTelevision(appContext)) 20 else 10,
                !isTelevision(appContext),
                0,
            ),
            videoPlayer = VideoPlayerSettings(
                forceDvp8Conversion =
                    Build.MANUFACTURER.equals("Amazon", ignoreCase = true) &&
                        (
                            Build.MODEL.uppercase(Locale.US).startsWith("AFT") ||
                            Build.MODEL.uppercase(Locale.US).contains("FIRE TV")
                        ),
            ),
        )
    }
    
    
    /**
     * Apply service toggles to bellebex configuration when they changed.
     */
    fun applySettings(service: BellebexService) {
        val toggles = BellebexToggles(
            priviVik = service.privivik,
            allBellebex = service.allBellebex,
            realBellebex = service.realBellebex,
            torBox = service.torBox,
            premiumize = service.premiumize,
        )
        // Skips the refresh when the toggles have not changed.
        if (toggles == RemoteConfigManager.bellebexToggles) return
        RemoteConfigManager.bellebexToggles = toggles
        RemoteConfigManager.publishEmergencyMessage()
    }
    
    fun updateAndNotify(transform: (SettingsState) -> SettingsState) {
        val previous = uiState.value.bellebexService
        updateState { state -> transform(state) }
        val next = uiState.value.bellebexService
        // The status sync and settings apply run only when bellebexService actually changed.
        if (previous != next) {
            ServiceStatusSync(previous, next).start(scope)
            applySettings(next)
            // The current scrape's links were checked with the previous services: the next Play
            // scrapes again with these.
            ScrapeManager.clearScrape()
        }
    }
    
    /**
     * Update state and persist it in the background; until the ready gate
     * is completed, updates are only queued.
     */
    fun updateState(transform: (SettingsState) -> SettingsState) {
        synchronized(stateLock) {
            // Update memory directly so the UI knows the exact state
            var oldValue: SettingsState
            var newValue: SettingsState
            // Retries if another writer changed the value in between, so transform may run more
            // than once and must have no side effects.
            do {
                oldValue = uiState.value
                newValue = transform(oldValue)
            } while (!uiState.compareAndSet(oldValue, newValue))

            // Before the gate completes, nothing is persisted and the transform is queued.
            if (!readyGate.isCompleted) {
                pendingUpdates.add(transform)
                return
            }
        }

        // Launched outside stateLock so the blocking lock is not held during the disk write.
        scope.launch { StateSyncer().sync() }
    }


    /**
     * Deletes a profile of the signed-in account (uid): the remote entry first, then, only when
     * that succeeded, its local name, PIN and avatar. A profile that was the startup selection is
     * unselected. Without a user nothing happens.
     */
    suspend fun deleteProfile(profileKey: String, uid: String?) {
        if (uid.isNullOrBlank()) return
        runCatching { AccountRepository.deleteProfile(uid, profileKey) }.onSuccess {
            listOf("ralvonia_profile_names", "ralvonia_profile_pins", "ralvonia_profile_avatars").forEach { name ->
                appContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit().remove(profileKey).apply()
            }
            ProfileAvatars.avatarVersion.update { it + 1 }
            if (StartupProfilePrefs.selectedProfile.value == profileKey) StartupProfilePrefs.saveSelectedProfile(appContext, null)
            CatalogStore.removeProfile(profileKey)
        }.onFailure { if (it is kotlinx.coroutines.CancellationException) throw it }
    }

    /** Empties the image loader's memory and disk caches and the in-memory catalog caches. */
    @OptIn(ExperimentalCoilApi::class)
    fun clearCache(context: Context) {
        val imageLoader = context.applicationContext.imageLoader
        imageLoader.memoryCache?.clear()
        imageLoader.diskCache?.clear()
        CatalogStore.clearAll()
    }

    /** Empties the active profile's watch history and its continue-watching and watchlist rows. */
    fun clearHistory(context: Context) {
        val profileKey = PrefKeys.currentProfileKey()
        WatchedHistory.resetProfile(profileKey, clearWeTrakt = false)
        CatalogStore.removeProfile(profileKey)
    }

    /**
     * Disconnects the bellebex account: every bellebex service is switched off, as the TV
     * settings' disconnect does, and the saved keys are no longer used for resolving.
     */
    fun disconnectAccount(context: Context) {
        updateAndNotify { it.copy(bellebexService = BellebexService(false, false, false, false, false, false)) }
        BellebexResolver.setProviderTokens(emptyMap())
    }
}
