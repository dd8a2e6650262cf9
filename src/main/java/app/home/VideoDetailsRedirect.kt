/*
 * Leaves the details route when no item arrives: it pops back through video_player if that is on
 * the stack, otherwise pops once only when video_details is current.
 */
package app.home

import androidx.compose.runtime.State
import androidx.navigation.NavController
import app.screens.VideoDetailsUiState
import com.ralvonia.tv.screens.VideoDetailsViewModel
import kotlinx.coroutines.delay

class VideoDetailsRedirect(
    val viewModel: VideoDetailsViewModel,
    val navController: NavController,
    val uiState: State<VideoDetailsUiState>,
) {
    // Leaves the details screen when no item is available after a short wait
    suspend fun redirect() {
        if (uiState.value.item != null) return
        // The view model's state is read again after the 1 ms delay, in case an item arrived
        // meanwhile.
        delay(1L)
        if (viewModel.uiState.value.item != null) return
        val popped = navController.popBackStack("video_player", inclusive = true)
        if (!popped) {
            val currentRoute = navController.currentBackStackEntry?.destination?.route ?: return
            if (currentRoute != "video_details") return
            navController.popBackStack()
        }
    }
}
