/*
 * Builds a callback for the profile picker. Kind 0 deletes the profile whose id is given as a
 * String, and any other kind selects the given Profile; both do nothing without a user.
 */
package app.home

import android.content.Context
import androidx.compose.runtime.State
import com.ralvonia.tv.ProfileViewModel

fun profileSelectionHandler(
    kind: Int,
    viewModel: ProfileViewModel,
    context: Context,
    profileState: State<AuthUiState>,
): (Any?) -> Unit = { value ->
    when (kind) {
        0 -> profileState.value.user?.let { viewModel.deleteProfile(context, it, value as String) }
        else -> profileState.value.user?.let { viewModel.onProfileSelected(context, it, value as Profile) }
    }
}
