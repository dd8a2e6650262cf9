/*
 * Signs a user in with e-mail and password through Firebase and reports progress in the view
 * model's UI state. It sets loading and clears any old error first, and only a failure writes back
 * here, with a fallback message.
 */
package app.home

import com.ralvonia.tv.AuthViewModel
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.tasks.await

class EmailSignInAction(private val viewModel: AuthViewModel, private val email: String, private val password: String) {
    suspend operator fun invoke() {
        viewModel._uiState.update { it.copy(isLoading = true, error = null) }
        runCatching { FirebaseAuth.getInstance().signInWithEmailAndPassword(email.trim(), password).await() }
            .onFailure { error -> viewModel._uiState.update { it.copy(isLoading = false, error = error.message ?: "Email sign-in failed") } }
    }
}
