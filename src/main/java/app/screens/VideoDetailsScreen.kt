package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.home.isTelevision
import mobile.MobileDetailsScreen
import com.ralvonia.tv.PlayerViewModel
import com.ralvonia.tv.screens.VideoDetailsViewModel

/**
 * The video_details route: the TV details page ([TvVideoDetailsContent]) or, on a phone,
 * [MobileDetailsScreen]. [onOpenPersonFilmography] gets a cast or crew member's TMDB id and
 * name, for the person's catalog page.
 */
@Composable
fun VideoDetailsScreen(
    viewModel: VideoDetailsViewModel,
    playerViewModel: PlayerViewModel,
    onBack: () -> Unit,
    onPlay: () -> Unit,
    onOpenPersonFilmography: (Int, String) -> Unit,
    onOpenMoreEpisodes: () -> Unit,
    onOpenHome: () -> Unit,
    isKidsSession: Boolean,
) {
    val context = LocalContext.current
    val isTv = remember(context) { isTelevision(context) }
    if (isTv) {
        TvVideoDetailsContent(
            viewModel = viewModel,
            onBack = onBack,
            onPlay = onPlay,
            onOpenPersonFilmography = onOpenPersonFilmography,
            onOpenMoreEpisodes = onOpenMoreEpisodes,
            onOpenHome = onOpenHome,
            isKidsSession = isKidsSession,
        )
    } else {
        MobileDetailsScreen(
            viewModel,
            playerViewModel,
            onBack,
            onPlay,
            { personId, name, _ -> onOpenPersonFilmography(personId, name) },
            false,
        )
    }
}
