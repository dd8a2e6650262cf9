/*
 * Holds one profile's key together with its enabled, continue-watching and sign-in flags for
 * display.
 */
package app.trakt2

data class UiState(
    val profileKey: String,
    val enabled: Boolean,
    val useContinueWatching: Boolean,
    val authenticated: Boolean,
)
