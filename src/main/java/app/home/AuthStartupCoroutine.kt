package app.home

import com.ralvonia.tv.AuthViewModel

/**
 * Runs the auth check and, when it reports success, refreshes the startup state
 * for the authenticated user.
 */
object AuthStartupCoroutine {

    @JvmStatic
    suspend fun run(
        reconcileAuthGatewaySuspend: suspend () -> Boolean,
        authViewModel: AuthViewModel
    ) {
        // The refresh runs only when the reconcile call returns true; false skips it.
        if (reconcileAuthGatewaySuspend()) {
            authViewModel.refreshStartupStateForAuthenticatedUser()
        }
    }
}
