/*
 * Builds the callback for adding a profile. It forwards the name, kids flag, PIN and avatar, and
 * does nothing while the auth state has no user.
 */
package app.home

import android.content.Context
import androidx.compose.runtime.State
import com.ralvonia.tv.ProfileViewModel

fun addProfileHandler(
    viewModel: ProfileViewModel,
    context: Context,
    profileState: State<AuthUiState>,
): (String, Boolean, String?, Int?) -> Unit = { name, isKids, pin, avatar ->
    profileState.value.user?.let { viewModel.addProfile(context, it, name, isKids, pin, avatar) }
}
