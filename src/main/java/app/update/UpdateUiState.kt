/*
 * Immutable snapshot of the update flow's UI state, covering checking, download progress, dialogs,
 * toast hint and the latest error message.
 */
package app.update


data class UpdateUiState(
    val isChecking: Boolean,
    val update: ReleaseInfo?,
    val isUpdateAvailable: Boolean,
    val isDownloading: Boolean,
    val downloadProgress: Float?,
    val downloadedApkPath: String?,
    val showDialog: Boolean,
    val showNoUpdateToastHint: Boolean,
    val showUnknownSourcesDialog: Boolean,
    val errorMessage: String?,
)
