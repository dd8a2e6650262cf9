package app.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.json.videoPlayerScreen
import app.screens.VideoDetailsUiState
import com.ralvonia.tv.PlayerViewModel
import com.ralvonia.tv.screens.VideoDetailsViewModel

class AppNavHostContent(
    val detailsState: State<PlayerUiState>,
    val metaState: State<VideoDetailsUiState>,
    val navController: NavController,
    val viewModel: VideoDetailsViewModel,
    val playerViewModel: PlayerViewModel,
) {
    @Composable
    fun Content(entry: NavBackStackEntry) {
        val url = detailsState.value.url
        val pendingOpenLinksPanelForManualPick = detailsState.value.pendingOpenLinksPanelForManualPick
        // Re-runs when url or the pending flag changes, cancelling the previous run.
        LaunchedEffect(url, pendingOpenLinksPanelForManualPick) {
            restorePlayFocus(
                navController = navController,
                viewModel = viewModel,
                detailsState = detailsState,
                metaState = metaState,
            )
        }
        // The progress title wins unless blank, then the item title, then an empty string.
        val playerTitle = detailsState.value.progressMeta?.title?.takeIf { it.isNotBlank() }
            ?: metaState.value.item?.title
            ?: ""
        // Keyed on navController, so recompositions reuse one lambda instance instead of passing a
        // new onBack each time.
        val onBackAction: () -> Unit = remember(navController) {
            { navController.navigateUp() }
        }
        videoPlayerScreen(
            viewModel = playerViewModel,
            title = playerTitle,
            onBack = onBackAction,
        )
    }
}

/**
 * Leaves the player when it has no URL and no manual link pick is pending; when the details screen
 * shows an item, its Play button gets the focus back.
 */
private fun restorePlayFocus(
    navController: NavController,
    viewModel: VideoDetailsViewModel,
    detailsState: State<PlayerUiState>,
    metaState: State<VideoDetailsUiState>,
) {
    if (detailsState.value.url.isBlank() && !detailsState.value.pendingOpenLinksPanelForManualPick) {
        // Read before navigating, so the check uses the state the player was left from.
        val hadItem = metaState.value.item != null
        navController.popBackStack()
        if (hadItem) viewModel.requestRestorePlayFocus()
    }
}
