package app.screens

/**
 * State of a device-code authorization with an outside service, as the settings rows show it.
 * AwaitingAuthorization carries the code the user enters at the verification URL.
 */
sealed interface AuthState {
    /** The service is switched off. */
    object Disabled : AuthState

    /** A device code is being requested. */
    object Requesting : AuthState

    /** The connection is being set up. */
    object Connecting : AuthState

    /** The authorization dialog is open. */
    object Dialog : AuthState

    /** The account is linked. */
    object Connected : AuthState

    /** The last step failed with this message. */
    data class Error(val message: String) : AuthState

    companion object {
        /** Waiting for the user to enter userCode at verificationUrl. */
        fun AwaitingAuthorization(userCode: String, verificationUrl: String): AuthState =
            app.screens.AwaitingAuthorization(userCode, verificationUrl)
    }
}
