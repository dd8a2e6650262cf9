/*
 * Holds a profile key with its enabled, continue-watching and authenticated flags.
 */
package app.ixrivo

data class UiState(
    val profileKey: String,
    val enabled: Boolean,
    val useContinueWatching: Boolean,
    val authenticated: Boolean,
)
