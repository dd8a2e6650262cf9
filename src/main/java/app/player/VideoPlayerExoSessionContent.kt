package app.player

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.zIndex
import androidx.media3.exoplayer.ExoPlayer
import com.ralvonia.tv.PlayerViewModel
import app.home.SettingsState
import app.json.MediaUtils
import app.playback2.PlaybackProgressMeta
import app.screens.MoreEpisodesScreen

// Moved from ComposeScreenLambda.kt (which stays out for its other body, updatePromptDialogContent). This is the
// player's episode picker: the more_episodes screen over the playing episode, with "where to watch" over it. The
// decompiler's guessed names are pointed at the build's classes: MediaDetails is the player's PlaybackProgressMeta
// (title, year, rating, backdropUrl, seasonMap, tmdbId, type), PlayerOverlay is MoreEpisodesScreen (its parameters
// in the same order; onSecondary, after the defaulted metadata, is named), SubtitleSearchDialog is
// MediaUtils.whereToWatchOverlay (title, tmdbId, type, region), StateAction is MenuStateSetter (kinds 11 and 12
// close the picker, 13 and 14 show and close where to watch), and the language read is the settings' region.
private typealias StateAction = MenuStateSetter

@Suppress("UNCHECKED_CAST")
internal fun videoPlayerExoSessionContent(
    media: PlaybackProgressMeta?,
    headerText: String?,
    controlsVisible: Boolean,
    viewModel: PlayerViewModel,
    context: Context,
    player: ExoPlayer,
    audioTrackIndex: MutableState<Int?>,
    subtitleTrackIndex: MutableState<Int?>,
    trackMenuVisible: MutableState<Boolean>,
    subtitleSearchVisible: MutableState<Boolean>,
    settingsState: State<SettingsState>,
): @Composable () -> Unit = {
    Box(modifier = Modifier.fillMaxSize().background(Color.Black, RectangleShape)) {
        // The lambda needs media to be non-null when it composes; a null media throws here.
        val details = media!!
        // For example, a rating of 7.3 becomes 73, and any rating above 10 clamps to 100.
        val rating = details.rating
        // Rating is shown as a 0..100 score; no score when the rating is missing.
        val ratingPercent = if (rating > 0.0) (rating * 10).toInt().coerceIn(0, 100) else null
        // A blank backdrop counts as none, and a missing season map becomes an empty map (the meta keeps the
        // season numbers and episode counts as text).
        val overview = details.backdropUrl?.takeIf { !it.isBlank() }
        val extras = details.seasonMap?.entries?.associate { (season, count) -> season.toInt() to count.toInt() } ?: emptyMap()
        // A header that is only whitespace becomes null, so the overlay gets no header.
        val header = headerText?.trim()?.takeIf { it.length > 0 }
        // These actions are remembered without keys, so they keep the state objects from the first
        // composition.
        val onTrackMenuOpen = remember { StateAction(trackMenuVisible, 11) as () -> Unit }
        val onTrackMenuClose = remember { StateAction(trackMenuVisible, 12) as () -> Unit }
        // This is rebuilt whenever the context, view model or player changes, so it never holds an
        // old player.
        val sessionTask = remember(context, viewModel, player) {
            PlayerSessionTask(context, viewModel, player, null)
        }
        val onOpenSubtitleSearch = remember { StateAction(subtitleSearchVisible, 13) as () -> Unit }
        // The season and episode are read here, so this content recomposes when they change.
        MoreEpisodesScreen(
            details.title,
            details.year,
            details.rating,
            ratingPercent,
            overview,
            extras,
            header,
            details.tmdbId,
            controlsVisible,
            audioTrackIndex.value,
            subtitleTrackIndex.value,
            viewModel,
            onTrackMenuOpen,
            onTrackMenuClose,
            sessionTask,
            onSecondary = onOpenSubtitleSearch,
        )
        if (subtitleSearchVisible.value) {
            val language = settingsState.value.settings.region
            // This is remembered inside the if, so it is dropped when the dialog closes and made
            // again on the next open.
            val onDismiss = remember { StateAction(subtitleSearchVisible, 14) as () -> Unit }
            // The z-index keeps the dialog above the overlay in the same Box.
            MediaUtils.whereToWatchOverlay(
                details.title,
                details.tmdbId,
                details.type,
                language,
                onDismiss,
                Modifier.fillMaxSize().zIndex(950f),
            )
        }
    }
}
