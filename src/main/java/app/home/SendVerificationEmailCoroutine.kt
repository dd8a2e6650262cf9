/*
 * Sends a verification email to the current Firebase user and reports the outcome through the auth
 * UI state. The sending flag is set first and cleared on both the success and the failure path.
 */
package app.home

import com.ralvonia.tv.AuthViewModel
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.tasks.await

class SendVerificationEmailCoroutine(
    private val authViewModel: AuthViewModel
) {
    suspend fun run() {
        // Any earlier error and info message are cleared here, so stale text is not shown while
        // the send is in progress.
        authViewModel._uiState.update {
            it.copy(
                isSendingVerificationEmail = true,
                error = null,
                verificationInfoMessage = null
            )
        }
        try {
            val user = FirebaseAuth.getInstance().currentUser
                ?: throw IllegalStateException("Not signed in")
            user.sendEmailVerification().await()
            authViewModel._uiState.update {
                it.copy(
                    isSendingVerificationEmail = false,
                    verificationInfoMessage = "Verification email sent. Check your inbox and spam folder."
                )
            }
        } catch (t: Throwable) {
            authViewModel._uiState.update {
                it.copy(
                    isSendingVerificationEmail = false,
                    error = t.message ?: "Could not send verification email"
                )
            }
        }
    }
}
