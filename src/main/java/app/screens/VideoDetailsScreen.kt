package app.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.autoplay.rememberDetailsPlayLauncher
import app.home.AppStateHolder
import app.home.isTelevision
import app.json.MediaUtils
import app.ui.compose.MobileDetailsScreen
import com.ralvonia.tv.PlayerViewModel
import com.ralvonia.tv.screens.VideoDetailsViewModel

/**
 * The video_details route: the TV details page ([TvVideoDetailsContent]) or, on a phone,
 * the first commit's [MobileDetailsScreen]. [onOpenPersonFilmography] gets a cast or crew member's TMDB id and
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
    onOpenRelated: () -> Unit,
) {
    val context = LocalContext.current
    val isTv = remember(context) { isTelevision(context) }
    val state by viewModel.uiState.collectAsState()
    val settings by AppStateHolder.uiStateFlow.collectAsState()
    // Play resolves a film's stream (scrape, debrid, player) and then opens the player through onPlay;
    // a series plays from its episodes. The page itself lists where to watch; when the session may not
    // stream, Play opens the where-to-watch overlay instead.
    val item = state.item
    var showWhereToWatch by remember { mutableStateOf(false) }
    val play: () -> Unit = if (item == null || item.type == "tv") onOpenMoreEpisodes else {
        val launcher = rememberDetailsPlayLauncher(
            context, item, settings, 0, playerViewModel, state.additionalMeta, onPlay, { showWhereToWatch = true }, {}, { state.additionalMeta?.imdbId },
        )
        val playFilm: () -> Unit = { launcher.invoke(null, null, null, null) }
        playFilm
    }
    Box(Modifier.fillMaxSize()) {
        if (isTv) {
            TvVideoDetailsContent(
                viewModel = viewModel,
                onBack = onBack,
                onPlay = play,
                onOpenPersonFilmography = onOpenPersonFilmography,
                onOpenMoreEpisodes = onOpenMoreEpisodes,
                onOpenHome = onOpenHome,
                isKidsSession = isKidsSession,
                onOpenRelated = onOpenRelated,
            )
        } else {
            // The phone page plays (or shows where to watch) itself; onPlay opens the player.
            MobileDetailsScreen(
                viewModel,
                playerViewModel,
                onBack,
                onPlay,
                { personId, name, _ -> onOpenPersonFilmography(personId, name) },
                false,
            )
        }
        if (showWhereToWatch && item != null) {
            MediaUtils.whereToWatchOverlay(
                item.title, item.tmdbId, item.type, settings.settings.region, { showWhereToWatch = false }, Modifier.fillMaxSize(),
            )
        }
    }
}
