/*
 * Creates an account from the trimmed email and the password, then sends a verification email.
 * Loading is set first; on failure it is cleared and the error message, or a fallback, is shown.
 */
package app.home

import com.ralvonia.tv.AuthViewModel
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.tasks.await

internal suspend fun AuthViewModel.signUpWithEmail(email: String, password: String) {
    _uiState.update { it.copy(isLoading = true, error = null) }
    runCatching {
        val auth = FirebaseAuth.getInstance()
        val result = auth.createUserWithEmailAndPassword(email.trim(), password).await()
        val user = checkNotNull(result.user) { "No user after sign-up" }
        user.sendEmailVerification().await()
    }.onFailure { e ->
        _uiState.update { it.copy(isLoading = false, error = e.message ?: "Account creation failed") }
    }
}
