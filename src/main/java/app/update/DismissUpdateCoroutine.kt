/*
 * Stores the current release's tag, which may be null, as dismissed, then hides the dialog.
 */
package app.update

import com.ralvonia.tv.updater.UpdateViewModel
import kotlinx.coroutines.flow.update

internal suspend fun UpdateViewModel.dismissUpdate() {
    val tag = _uiState.value.update?.tagName
    updatePreferences.setDismissedVersionTag(tag)
    _uiState.update { it.copy(showDialog = false) }
}
