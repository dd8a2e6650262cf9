package app.player

import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.text.Cue
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import com.ralvonia.tv.PlayerViewModel
import kotlin.jvm.internal.Ref

/**
 * The player screen: one ExoPlayer per URL of the view model's state, shown through the player
 * view container (PlayerViewFactory) and rebound on each recomposition (PlayerViewBinder). The
 * view model's checkpoint (position, play/pause) is the start point and is updated on every
 * play/pause change and when the player is released.
 */
@Composable
fun VideoPlayerScreenBody(viewModel: PlayerViewModel, title: String, onBack: () -> Unit) {
    val context = LocalContext.current
    val state by viewModel.uiState.collectAsState()
    val url = state.url
    val playerState = remember { mutableStateOf<ExoPlayer?>(null) }
    val rendererState = remember { mutableStateOf<SubtitleRenderer?>(null) }
    val cuesState = remember { mutableStateOf<List<Cue>>(emptyList()) }
    val styleBundle = remember { Bundle() }

    // A new URL releases the old player and builds a new one; a blank URL (a link still being
    // resolved) builds none.
    DisposableEffect(url) {
        if (url.isBlank()) return@DisposableEffect onDispose { }
        val player = PlayerFactory.createPlayer(context, DolbyVisionMode.NONE, false, true)
        val activityRef = Ref.ObjectRef<Any?>()
        player.addListener(object : Player.Listener {
            override fun onEvents(player: Player, events: Player.Events) {
                PlaybackUtils.keepScreenOn(context, activityRef, 128, player)
            }

            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                viewModel.updatePlaybackCheckpoint(player.currentPosition, playWhenReady, url)
            }
        })
        player.setMediaItem(MediaItem.fromUri(url))
        player.prepare()
        // The state's start position is used once, then cleared, so a rebuilt player resumes
        // from the checkpoint instead.
        val start = state.initialSeekPositionMs ?: viewModel.checkpointPositionMs()
        if (start > 0L) player.seekTo(start)
        viewModel.clearInitialSeekPosition()
        player.playWhenReady = viewModel.checkpointPlayWhenReady()
        playerState.value = player
        onDispose {
            viewModel.updatePlaybackCheckpoint(player.currentPosition, player.playWhenReady, url)
            rendererState.value?.detachPlayer()
            playerState.value = null
            PlaybackUtils.stopAndRelease(player)
        }
    }

    BackHandler(onBack = onBack)

    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        val player = playerState.value
        if (player != null) {
            val binder = PlayerViewBinder(
                rendererState,
                AspectRatioFrameLayout.RESIZE_MODE_FIT,
                player,
                context,
                styleBundle,
                false,
                state.externalSubtitleUrl,
                cuesState,
            )
            AndroidView(
                factory = PlayerViewFactory(styleBundle, false, rendererState, player, AspectRatioFrameLayout.RESIZE_MODE_FIT),
                modifier = Modifier.fillMaxSize(),
                update = { view -> binder(view as PlayerHolder) },
            )
        }
        // The link title set by prepare wins; else the route title (progress title or item title).
        val shownTitle = state.playbackTitleOverride?.takeIf { it.isNotBlank() } ?: title
        if (shownTitle.isNotBlank()) {
            Text(
                shownTitle,
                color = Color.White,
                fontSize = 20.sp,
                modifier = Modifier.align(Alignment.TopStart).padding(24.dp),
            )
        }
    }
}
