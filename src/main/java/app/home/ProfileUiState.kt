package app.home

/**
 * Snapshot of the profile selection screen state.
 */
data class ProfileUiState(
    val profiles: List<Profile>,
    val isLoading: Boolean,
    val profileEntryBufferActive: Boolean,
    val loadingMessage: String,
    val selectedProfileId: String?,
    val isProUser: Boolean,
    val navigateToMainTabs: Boolean,
    val error: String?,
    val pendingProfileAutoSelectRequestId: Long,
    val pendingProfileAutoSelectId: String?
)
