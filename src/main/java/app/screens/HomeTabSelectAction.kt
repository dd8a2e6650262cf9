/*
 * Handles a tab click on the home screen. Choosing a different tab stores it and sets the hero
 * preview for that tab, while choosing the current tab again only increments that tab's counter.
 * Either way it then clears homeTabPreviewRestarted and launches RefreshAfterDelay2 with the
 * FocusRequester in the given scope.
 */
package app.screens

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ralvonia.tv.HomeTabHeroesUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.ui.focus.FocusRequester

internal class HomeTabSelectAction(
    private val currentTab: HomeTab,
    private val selectedTabState: MutableState<HomeTab>,
    private val heroTypeState: MutableState<HomePreviewType>,
    private val heroAlphaState: MutableFloatState,
    private val heroUiState: State<HomeTabHeroesUiState>,
    private val mainTabCount: MutableState<Int>,
    private val moviesTabCount: MutableState<Int>,
    private val tvShowsTabCount: MutableState<Int>,
    private val extraTabCount: MutableState<Int>,
    private val scope: CoroutineScope,
    private val homeTabPreviewRestarted: MutableState<Boolean>,
    private val refreshAction: FocusRequester
) : (HomeTab) -> Unit {
    override fun invoke(newTab: HomeTab) {
        if (newTab != currentTab) {
            selectedTabState.value = newTab
            // Main, Movies and TvShows switch to the hero preview at full alpha only when their
            // hero data is non-null; otherwise the previous preview type and alpha stay. Watchlist
            // always hides the hero with alpha 0.
            when (newTab) {
                HomeTab.Main -> {
                    if (heroUiState.value.main != null) {
                        heroTypeState.value = HomePreviewType.Hero
                        heroAlphaState.floatValue = 1f
                    }
                }
                HomeTab.Movies -> {
                    if (heroUiState.value.movies != null) {
                        heroTypeState.value = HomePreviewType.Hero
                        heroAlphaState.floatValue = 1f
                    }
                }
                HomeTab.TvShows -> {
                    if (heroUiState.value.tvShows != null) {
                        heroTypeState.value = HomePreviewType.Hero
                        heroAlphaState.floatValue = 1f
                    }
                }
                HomeTab.Watchlist -> {
                    heroTypeState.value = HomePreviewType.None
                    heroAlphaState.floatValue = 0f
                }
            }
        } else {
            // Selecting the already active tab bumps that tab's counter
            when (newTab) {
                // A repeat selection of Main turns, for example, mainTabCount 3 into 4. The other
                // counters and the preview state stay as they were.
                HomeTab.Main -> mainTabCount.value++
                HomeTab.Movies -> moviesTabCount.value++
                HomeTab.TvShows -> tvShowsTabCount.value++
                HomeTab.Watchlist -> extraTabCount.value++
            }
        }

        homeTabPreviewRestarted.value = false
        val delayedAction = RefreshAfterDelay2(refreshAction)
        // launch returns at once, so invoke does not wait for the delayed action to run.
        scope.launch { delayedAction() }
    }
}
