/*
 * Sets the auth UI state to loading, then reloads the signed-in Firebase user and returns true
 * once that succeeds. On any non-cancellation failure it clears loading, stores the error text and
 * returns false.
 */
package app.home

import com.ralvonia.tv.AuthViewModel
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.tasks.await

class ReloadUserCoroutine(
    private val authViewModel: AuthViewModel
) {
    suspend fun run(): Boolean {
        authViewModel._uiState.update {
            it.copy(
                isLoading = true,
                loadingMessage = "Checking verification…",
                error = null,
                verificationInfoMessage = null
            )
        }
        return try {
            // When no user is signed in, this exception goes to the catch below. The stored error
            // then reads "Not signed in".
            val user = FirebaseAuth.getInstance().currentUser
                ?: throw IllegalStateException("Not signed in")
            user.reload().await()
            true
        } catch (t: Throwable) {
            // Cancellation is rethrown before any state change, so a cancelled reload is never
            // shown as an error.
            if (t is CancellationException) throw t
            authViewModel._uiState.update {
                it.copy(
                    isLoading = false,
                    loadingMessage = "",
                    error = t.message ?: "Could not refresh account"
                )
            }
            false
        }
    }
}
