package app.ui2

import androidx.compose.runtime.State
import androidx.navigation.NavController
import app.home.AuthUiState
import app.home.Profile
import com.ralvonia.tv.ProfileViewModel

/**
 * One-argument lambdas that R8 merged into one class; [kind] selects the lambda. Its callers show
 * one-argument kinds only (7 is a lazy grid's content, 24 a request builder taking a token, now
 * written inline in ScrobbleRequest), so kind 12 takes its argument too: the profile chosen in the
 * home's profile menu (ProfileSwitcherContent's onProfileSelected).
 *
 * Only kind 12 is written: it is the kind the built program constructs (HomeRouteContent).
 */
class SwitchingLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? =
        when (kind) {
            // The picker is opened with the chosen profile pending, as ActionRunner's kind 1 does
            // for the current profile; the picker then enters it. Nothing happens while no user is
            // signed in.
            12 -> {
                val profile = value as Profile
                val user = ((third as State<*>).value as AuthUiState).user
                if (user != null) {
                    (first as ProfileViewModel).requestProfilePickerAutoSelect(profile.id)
                    (second as NavController).navigate("profile_selector") {
                        // If profile_selector is already on top of the back stack, it is reused
                        // instead of stacked again.
                        launchSingleTop = true
                    }
                }
                Unit
            }
            else -> throw UnsupportedOperationException("SwitchingLambda kind $kind is not written")
        }
}
