package app.trakt2

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** The WeTrakr connection as the settings screens see it: its state and the disconnect action. */
object Trakt {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val uiState: StateFlow<UiState> get() = TraktProfileRegistry.profileState

    /**
     * Disconnects the selected profile: the session is logged out remotely in the background,
     * then the tokens and synced data are dropped (clearTokens republishes the state).
     */
    fun logout(context: Context) {
        val service = WatchSyncService(context, PrefKeys.currentProfileKey())
        scope.launch {
            runCatching { LogoutSession(service).run() }
            service.store.clearSyncData()
            service.store.clearTokens()
            WatchSyncService.cache.remove(service.profileKey)
        }
    }
}
