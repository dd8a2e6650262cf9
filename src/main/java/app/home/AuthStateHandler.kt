/*
 * Reacts to Firebase sign-in changes: on sign-out it wipes session data, caches and stored
 * progress and resets the auth UI; on sign-in it starts a bootstrap unless one for the same user
 * is already running.
 */
package app.home

import android.app.Application
import com.ralvonia.tv.AuthViewModel
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.flow.update

class AuthStateHandler(
    val authViewModel: AuthViewModel,
) : FirebaseAuth.AuthStateListener {
    override fun onAuthStateChanged(firebaseAuth: FirebaseAuth) {
        val currentUser = firebaseAuth.currentUser
        if (currentUser == null) {
            // Signed out: drop cached session data and reset the UI state
            authViewModel.bootstrapJob?.cancel()
            authViewModel.bootstrapUid = null
            AccountRepository.session = null
            CatalogStore.clearAll()
            // Clears every entry in the progress cache preferences; apply() writes the change
            // asynchronously.
            authViewModel.getApplication<Application>()
                .applicationContext
                .getSharedPreferences("ralvonia_app_progress_cache", 0)
                .edit()
                .clear()
                .apply()
            EntryScreenshotSessionState.items.value = emptyList()
            ThirdPartySources.resetStores()
            BellebexResolver.setProviderTokens(emptyMap())
            pendingPaywallCallback = null
            authViewModel._uiState.update {
                AuthUiState(null, emptyList(), false, true, false, false, "", null, null, false, 0)
            }
            StartupProfilePrefs.flowChecked = false
            StartupProfilePrefs.clearContinueWithoutPro(authViewModel.getApplication<Application>())
            return
        }
        val activeBootstrap = authViewModel.bootstrapJob
        // Skips repeated calls for a user whose bootstrap is still running; a different uid, or a
        // finished or cancelled job, starts a new one.
        if (activeBootstrap?.isActive == true && authViewModel.bootstrapUid == currentUser.uid) return
        authViewModel.launchBootstrap()
    }
}
