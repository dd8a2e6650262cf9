/*
 * Signs the user out in a fixed order. It clears cached catalogs, the progress cache preferences
 * and the saved startup profile choices, then ends the Firebase session and the Google Sign-In
 * client session. The first failure skips the remaining steps and puts its message in the UI state
 * error.
 */
package app.home

import android.app.Application
import android.content.Context
import com.ralvonia.tv.AuthViewModel
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.tasks.await

class SignOutAction(
    private val viewModel: AuthViewModel
) {
    suspend fun invoke() {
        try {
            CatalogStore.clearAll()
            viewModel.getApplication<Application>().applicationContext
                .getSharedPreferences("ralvonia_app_progress_cache", Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply()
            StartupProfilePrefs.saveSelectedProfile(viewModel.getApplication(), null)
            val context = viewModel.getApplication<Application>()
            StartupProfilePrefs.flowChecked = false
            StartupProfilePrefs.clearContinueWithoutPro(context)
            // Firebase is signed out before the Google client. If the Google sign-out fails, the
            // Firebase session has already ended and the error still reaches the UI.
            FirebaseAuth.getInstance().signOut()
            GoogleSignIn.getClient(
                viewModel.getApplication<Application>(),
                GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build()
            ).signOut().await()
        } catch (ex: Throwable) {
            viewModel._uiState.update { it.copy(error = ex.message ?: "Sign out failed") }
        }
    }
}
