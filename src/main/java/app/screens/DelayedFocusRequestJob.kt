/*
 * Moves focus to one zone of the screen after a 40 ms pause, using the FocusRequester that the
 * caller passes in for each zone.
 */
package app.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

class DelayedFocusRequestJob(
    private val skipDelay: Boolean,
    private val target: FocusZone,
    private val headerFocus: FocusRequester,
    private val gridFocus: FocusRequester,
    private val hasRail: Boolean,
    private val railFocus: FocusRequester,
    private val hasSidebar: Boolean,
    private val sidebarFocus: FocusRequester,
    private val footerFocus: FocusRequester
) {
    suspend fun run() {
        // With skipDelay set, no zone is focused at all; the wait is not simply skipped.
        if (skipDelay) return
        // Focus is requested only after the pause ends, so cancelling the coroutine during it
        // requests nothing.
        delay(40)
        // Optional zones fall back to the grid when they are not shown.
        when (target) {
            FocusZone.Header -> headerFocus.requestFocus()
            FocusZone.Grid -> gridFocus.requestFocus()
            FocusZone.RightRail -> if (hasRail) railFocus.requestFocus() else gridFocus.requestFocus()
            FocusZone.Sidebar -> if (hasSidebar) sidebarFocus.requestFocus() else gridFocus.requestFocus()
            FocusZone.Footer -> footerFocus.requestFocus()
        }
    }
}
