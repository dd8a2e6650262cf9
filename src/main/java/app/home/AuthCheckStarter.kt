/*
 * Puts the auth UI into a loading state, then registers an AuthStateHandler with FirebaseAuth,
 * which reports sign-in changes to it.
 */
package app.home

import com.ralvonia.tv.AuthViewModel
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.flow.update

class AuthCheckStarter(
    val authViewModel: AuthViewModel,
) {
    fun start() {
        authViewModel._uiState.update { current ->
            current.copy(
                isLoading = true,
                authReady = false,
                error = null,
                loadingMessage = "Checking authentication...",
            )
        }
        val listener = AuthStateHandler(authViewModel)
        FirebaseAuth.getInstance().addAuthStateListener(listener)
        // Stored so the view model holds a reference to the listener it registered.
        authViewModel.authListener = listener
    }
}
