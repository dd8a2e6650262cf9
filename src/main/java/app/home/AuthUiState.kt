package app.home

/**
 * What AuthViewModel publishes: the signed-in user and their profiles, whether the startup
 * bootstrap has finished, and the progress, error and info texts of the auth screens.
 */
data class AuthUiState(
    val user: StartupUser?,
    val profiles: List<StartupProfile>,
    val isProUser: Boolean,
    val authReady: Boolean,
    val profilesSyncFailed: Boolean,
    val isLoading: Boolean,
    val loadingMessage: String,
    val error: String?,
    val verificationInfoMessage: String?,
    val isSendingVerificationEmail: Boolean,
    /** Bumped by continueWithoutSubscription, so each choice gives a distinct state. */
    val subscriptionGateBypassNonce: Int,
)
