/*
 * Coroutine block that moves focus after a 48 ms pause, choosing the target from isPrimary.
 */
package app.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import com.ralvonia.tv.screens.SearchRecommendationsViewModel

/** Requests focus after a short delay, unless a poster restore is pending. */
class PosterRestoreJob(
    private val isPrimary: Boolean,
    private val viewModel: SearchRecommendationsViewModel,
    private val primaryTimer: FocusRequester,
    private val secondaryTimer: FocusRequester
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // When isPrimary is false, focus goes to primaryTimer after the delay, and the view model
        // is not consulted.
        if (!isPrimary) {
            delay(48L)
            primaryTimer.requestFocus()
        } else if (!viewModel.hasPendingPosterRestore()) {
            delay(48L)
            // The check runs again after the wait, so a poster restore that became pending during
            // those 48 ms still blocks the focus request.
            if (!viewModel.hasPendingPosterRestore()) secondaryTimer.requestFocus()
        }
    }
}
