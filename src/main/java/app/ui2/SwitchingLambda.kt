package app.ui2

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.navigation.NavController
import app.home.AuthUiState
import app.home.Profile
import app.screens.CatalogBrowseUiState
import app.ui.compose.CatalogPosterDp
import app.ui.compose.mobileViewMorePoster
import com.ralvonia.tv.ProfileViewModel
import com.ralvonia.tv.data.home.HomeMetaItem

/**
 * One-argument lambdas that R8 merged into one class; [kind] selects the lambda. Its callers show
 * one-argument kinds only (7 is a lazy grid's content, 24 a request builder taking a token, now
 * written inline in ScrobbleRequest), so kind 12 takes its argument too: the profile chosen in the
 * home's profile menu (ProfileSwitcherContent's onProfileSelected).
 *
 * Kinds 7 and 12 are written: the kinds the built program constructs (MobileViewMoreKt's grid,
 * HomeRouteContent).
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
            // The phone catalog grid's content (mobileViewMoreScreen): one poster per loaded item of
            // the browse state (first), sized by the poster size (second); a poster's press opens
            // its item through onOpenVideo (third). Keyed by id and position as on the TV grid, so
            // an id listed twice does not break the grid.
            7 -> {
                val scope = value as LazyGridScope
                val browseState = first as State<CatalogBrowseUiState>
                val posterDp = second as CatalogPosterDp
                val onOpenVideo = third as (HomeMetaItem) -> Unit
                scope.itemsIndexed(browseState.value.items, key = { index, item -> "${item.id}-$index" }) { _, item ->
                    mobileViewMorePoster(posterDp, item, { onOpenVideo(item) }, currentComposer, 0)
                }
                Unit
            }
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
