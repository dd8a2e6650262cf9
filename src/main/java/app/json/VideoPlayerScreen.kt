package app.json

import androidx.compose.runtime.Composable
import app.player.VideoPlayerScreenBody
import com.ralvonia.tv.PlayerViewModel

/** The video_player route's screen: the player body for the view model's current stream. */
@Composable
fun videoPlayerScreen(viewModel: PlayerViewModel, title: String, onBack: () -> Unit) {
    VideoPlayerScreenBody(viewModel, title, onBack)
}
