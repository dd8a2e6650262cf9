package app.player

import android.content.Intent
import android.content.IntentFilter
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.text.Cue
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import app.home.AppStateHolder
import com.ralvonia.tv.PlayerViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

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
    val scope = rememberCoroutineScope()
    val settingsState = AppStateHolder.uiStateFlow.collectAsState()
    val audioTracks = remember { mutableStateOf<List<SelectableTrackItem>>(emptyList()) }
    val textTracks = remember { mutableStateOf<List<SelectableTrackItem>>(emptyList()) }
    val playbackStateValue = remember { mutableStateOf(Player.STATE_IDLE) }
    val paused = remember { mutableStateOf(false) }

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
                paused.value = !playWhenReady
                viewModel.updatePlaybackCheckpoint(player.currentPosition, playWhenReady, url)
            }

            override fun onTracksChanged(tracks: Tracks) {
                audioTracks.value = audioTrackItems(tracks)
                textTracks.value = textTrackItems(tracks)
            }

            // The end of playback saves the progress and sends it to the linked service (the first
            // step of playbackMonitorJob, with PlayerListener's reason).
            override fun onPlaybackStateChanged(playbackState: Int) {
                playbackStateValue.value = playbackState
                if (playbackState == Player.STATE_ENDED) {
                    scope.launch { PlaybackUtils.syncPlaybackProgress(context, viewModel, player, true, "playback_state_ended") }
                }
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
        // The new player starts with no tracks known, so the first track picks wait for its own.
        audioTracks.value = emptyList()
        textTracks.value = emptyList()
        playbackStateValue.value = player.playbackState
        paused.value = !player.playWhenReady
        playerState.value = player
        onDispose {
            viewModel.updatePlaybackCheckpoint(player.currentPosition, player.playWhenReady, url)
            PlaybackUtils.savePlaybackPosition(viewModel, context, player, "player_dispose")
            rendererState.value?.detachPlayer()
            playerState.value = null
            PlaybackUtils.stopAndRelease(player)
        }
    }

    // The first audio pick of each player follows the audio language settings, the original
    // language and the link filters (InitialSelectionEffect); the track playing is the fallback.
    val audioSelectionDone = remember(playerState.value) { mutableStateOf(false) }
    LaunchedEffect(playerState.value, audioTracks.value) {
        val player = playerState.value ?: return@LaunchedEffect
        val tracks = audioTracks.value
        val current = tracks.indexOfFirst { item ->
            player.currentTracks.groups.any { it.mediaTrackGroup == item.trackGroup && it.isTrackSelected(item.trackIndex) }
        }
        @Suppress("UNCHECKED_CAST")
        (InitialSelectionEffect(tracks, settingsState.value.videoPlayer, state.progressMeta, current, player, audioSelectionDone, settingsState, null)
            as suspend CoroutineScope.() -> Unit).invoke(this)
    }

    // While a player plays, its progress is saved locally every PERIODIC_SAVE_MS (periodicLocalSave).
    LaunchedEffect(playerState.value) {
        val player = playerState.value ?: return@LaunchedEffect
        while (true) {
            delay(PERIODIC_SAVE_MS)
            if (player.isPlaying) periodicLocalSave(context, viewModel, player)
        }
    }

    // An external subtitle (set through setExternalSubtitle) is read and parsed once per URL, and
    // its cues for the current position are published into cuesState for the binder.
    val externalSubtitleUrl = state.externalSubtitleUrl
    val cueEntries = remember { mutableStateOf<List<CueEntry>>(emptyList()) }
    val cuesLoaded = remember { mutableStateOf(false) }
    LaunchedEffect(externalSubtitleUrl) {
        subtitleLoadEffect(externalSubtitleUrl, cuesLoaded, cueEntries, context)
    }
    // The strip-SDH setting filters the external cues (ResultsLoader) and, through the binder and
    // the view factory, the embedded ones (SubtitleRenderer.hasPendingFilter).
    val stripSdh = settingsState.value.videoPlayer.stripSdhSubtitles
    val shownCueEntries = remember { mutableStateOf<List<CueEntry>>(emptyList()) }
    LaunchedEffect(stripSdh, cueEntries.value) {
        ResultsLoader(stripSdh, cueEntries, shownCueEntries).load()
    }
    LaunchedEffect(externalSubtitleUrl, playerState.value) {
        subtitleCueSync(externalSubtitleUrl, playerState, cuesState, shownCueEntries)
    }

    // The screen turning off (or the display dozing) pauses playback and stores the checkpoint.
    val uiState = rememberUpdatedState(state)
    DisposableEffect(context, viewModel) {
        val appContext = context.applicationContext
        val displayManager = appContext.getSystemService(DisplayManager::class.java)
        val receiver = ScreenOffReceiver(playerState, uiState, viewModel, context)
        val displayListener = DisplayChangeListener(displayManager, playerState, uiState, viewModel, context)
        ContextCompat.registerReceiver(appContext, receiver, IntentFilter(Intent.ACTION_SCREEN_OFF), ContextCompat.RECEIVER_NOT_EXPORTED)
        displayManager?.registerDisplayListener(displayListener, Handler(Looper.getMainLooper()))
        onDispose {
            runCatching { appContext.unregisterReceiver(receiver) }
            displayManager?.unregisterDisplayListener(displayListener)
        }
    }

    // The first subtitle pick of each player, once it is ready: an embedded track in the subtitle
    // languages of the settings, else an external subtitle searched for the title, with the link
    // name prepare set as the file name hint (SubtitleSelectionCoroutine). Its title argument is
    // what a film is searched by (Movie(imdbId)): the film's IMDb id when the play gave one.
    val subtitleFinished = remember(playerState.value) { mutableStateOf(false) }
    val subtitleIndex = remember(playerState.value) { mutableStateOf<Int?>(null) }
    val subtitleApplied = remember(playerState.value) { mutableStateOf(false) }
    val subtitleLabel = remember { mutableStateOf<String?>(null) }
    val subtitleOffset = remember { mutableStateOf(0L) }
    LaunchedEffect(playerState.value, textTracks.value, playbackStateValue.value) {
        val player = playerState.value ?: return@LaunchedEffect
        SubtitleSelectionCoroutine(
            settingsState.value.videoPlayer, textTracks.value, player, subtitleFinished, subtitleIndex,
            playbackStateValue, state.openSubtitlesContext?.imdbId?.takeIf { it.isNotBlank() } ?: title, null, viewModel, subtitleApplied, uiState,
            state.playbackTitleOverride, subtitleLabel, subtitleOffset,
        ).invoke(this)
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
                stripSdh,
                externalSubtitleUrl,
                cuesState,
            )
            AndroidView(
                factory = PlayerViewFactory(styleBundle, stripSdh, rendererState, player, AspectRatioFrameLayout.RESIZE_MODE_FIT),
                modifier = Modifier.fillMaxSize(),
                update = { view -> binder(view as PlayerHolder) },
            )
        }
        // The link title set by prepare wins; else the route title (progress title or item title).
        val shownTitle = state.playbackTitleOverride?.takeIf { it.isNotBlank() } ?: title
        // While paused, the paused overlay shows the title, the episode, the item's facts and how
        // far playback got (PausedMetaOverlay); the title line below gives way to it.
        val overviewExpanded = remember { mutableStateOf(false) }
        val tv = state.openSubtitlesContext?.takeIf { it.isTv }
        AnimatedVisibility(visible = player != null && paused.value, enter = fadeIn(), exit = fadeOut()) {
            val shown = player ?: return@AnimatedVisibility
            val overlay = PausedMetaOverlay(
                true,
                shown.currentPosition.toInt(),
                shown.duration.coerceAtLeast(0L).toInt(),
                state.progressMeta?.title?.takeIf { it.isNotBlank() } ?: title,
                state.progressMeta,
                tv?.let { "S${it.season} E${it.episode}" },
                overviewExpanded,
                null,
                emptyList(),
                "",
            )
            with(overlay) { Content() }
        }
        if (shownTitle.isNotBlank() && !paused.value) {
            Text(
                shownTitle,
                color = Color.White,
                fontSize = 20.sp,
                modifier = Modifier.align(Alignment.TopStart).padding(24.dp),
            )
        }
        // A pending manual pick (auto link select off) opens the links panel over the player.
        ManualPickLinksPanel(viewModel, state)
        // A TV episode played to its end starts the next one (up next).
        UpNextEffect(viewModel, playerState.value, playbackStateValue.value)
    }
}

/** How often a playing player's progress is saved locally. */
private const val PERIODIC_SAVE_MS = 60_000L

/** The supported audio tracks of every audio group, labelled as PlayerErrorListener labels them. */
private fun audioTrackItems(tracks: Tracks): List<SelectableTrackItem> =
    tracks.groups
        .filter { it.type == C.TRACK_TYPE_AUDIO }
        .flatMap { group ->
            (0 until group.length)
                .filter { group.isTrackSupported(it) }
                .map { SelectableTrackItem(group.mediaTrackGroup, it, PlaybackUtils.buildAudioLabel(group.getTrackFormat(it))) }
        }

/** The supported text tracks of every text group, by their label, else their language. */
private fun textTrackItems(tracks: Tracks): List<SelectableTrackItem> =
    tracks.groups
        .filter { it.type == C.TRACK_TYPE_TEXT }
        .flatMap { group ->
            (0 until group.length)
                .filter { group.isTrackSupported(it) }
                .map {
                    val format = group.getTrackFormat(it)
                    val title = format.label?.takeIf { l -> l.isNotBlank() } ?: format.language.orEmpty()
                    SelectableTrackItem(group.mediaTrackGroup, it, title)
                }
        }
