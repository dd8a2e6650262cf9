package app.ixrivo

import android.content.Context
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** The Ixrivo connection as the settings screens see it: its state and the disconnect action. */
object Ixrivo {
    val uiState: StateFlow<UiState> get() = ProfileRegistry.profileState

    /**
     * Disconnects the selected profile: the token is revoked in the background, then the tokens,
     * the enabled flag and the synced data are dropped and the state republished.
     */
    fun logout(context: Context) {
        val repository = SyncRepository(context, ProfilePrefs.currentProfileKey())
        SyncRepository.scope.launch {
            runCatching { repository.revokeToken() }
            val store = repository.store
            store.clearCache()
            store.prefs.edit()
                .remove(ProfilePrefs.profileKey(store.profileKey, "access"))
                .remove(ProfilePrefs.profileKey(store.profileKey, "refresh"))
                .remove(ProfilePrefs.profileKey(store.profileKey, "expires"))
                .remove(ProfilePrefs.profileKey(store.profileKey, "enabled"))
                .commit()
            SyncRepository.activeSyncs.remove(repository.accountScopedKey)
            ProfileRegistry.updateProfile(store.profileKey)
        }
    }
}
