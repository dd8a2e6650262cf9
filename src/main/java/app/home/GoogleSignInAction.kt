/*
 * Completes a Google sign-in from the activity result intent and exchanges its ID token for a
 * Firebase session, reporting progress and errors through the view model's UI state. Loading is
 * switched on first, and only the failure path switches it off here.
 */
package app.home

import android.content.Intent
import com.ralvonia.tv.AuthViewModel
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.tasks.await

class GoogleSignInAction(
    private val viewModel: AuthViewModel,
    private val intent: Intent
) {
    suspend fun invoke() {
        viewModel._uiState.update { it.copy(isLoading = true, error = null) }
        try {
            val account = GoogleSignIn.getSignedInAccountFromIntent(intent)
                .getResult(ApiException::class.java)
            val idToken = account.idToken ?: error("Google sign-in returned empty ID token")
            val credential = GoogleAuthProvider.getCredential(idToken, null)
            FirebaseAuth.getInstance().signInWithCredential(credential).await()
        } catch (ex: CancellationException) {
            // Rethrown so a cancelled coroutine is not shown as a sign-in error.
            throw ex
        } catch (ex: Throwable) {
            val message = when (ex) {
                is ApiException -> {
                    val detail = ex.statusMessage ?: ex.message ?: "unknown"
                    "Google Sign-In failed (${ex.statusCode}): $detail"
                }
                else -> ex.message ?: "Google sign-in failed"
            }
            viewModel._uiState.update { it.copy(isLoading = false, error = message) }
        }
    }
}
