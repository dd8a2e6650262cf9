/*
 * Builds a callback that applies one profile edit chosen by kind: 0 renames the profile, 1 sets a
 * PIN, 2 sets an avatar, and any other kind removes the PIN.
 */
package app.home

import android.content.Context
import androidx.compose.runtime.State
import com.ralvonia.tv.ProfileViewModel

fun profileActionLambda(
    kind: Int,
    viewModel: ProfileViewModel,
    context: Context,
    profileState: State<AuthUiState>,
): (String, Any?) -> Unit = { profileId, value ->
    val user = profileState.value.user
    when (kind) {
        // The user is passed on as read, null included. The value must be a String here and for
        // kinds 1 and 3 and above, and an Int for kind 2.
        0 -> viewModel.renameProfile(context, user, profileId, value as String)
        1 -> viewModel.setProfilePin(context, user, profileId, value as String)
        2 -> viewModel.setProfileAvatar(context, user, profileId, value as Int)
        else -> viewModel.removeProfilePin(context, user, profileId, value as String)
    }
}
