package app.player

import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Audiotrack
import androidx.compose.material.icons.filled.ClosedCaption
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.runtime.DisposableEffectResult
import app.catalog2.TaggedFunction
import app.compose.player.ComposeBlock
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.text.Cue
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import app.home.AppStateHolder
import app.home.ScrapeManager
import app.autoplay.linkFilterOptions
import app.links.processLinks
import com.ralvonia.tv.PlayerViewModel
import java.time.LocalDateTime
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import app.subtitles.OpenSubtitleListItem
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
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
    val scope = rememberCoroutineScope()
    val settingsState = AppStateHolder.uiStateFlow.collectAsState()
    // The subtitle style, size and offset settings reach the subtitle view (SubtitleRenderer.applyStyle: "outline"
    // outlines the text, any other style gives it a drop shadow; the size in sp, medium being its default 20; the
    // offset level 0-4 lifts the text 24 dp a level); a change makes a new bundle, which the binder applies.
    val subtitleStyle = settingsState.value.videoPlayer.subtitleStyle
    val subtitleSize = settingsState.value.videoPlayer.subtitleSize
    val subtitleOffsetLevel = settingsState.value.videoPlayer.subtitleOffsetLevel
    val styleBundle = remember(subtitleStyle, subtitleSize, subtitleOffsetLevel) {
        Bundle().apply {
            putString("outlineStyle", subtitleStyle)
            putDouble("fontSize", when (subtitleSize) { "small" -> 16.0; "large" -> 26.0; else -> 20.0 })
            putDouble("bottomOffset", subtitleOffsetLevel * 24.0)
        }
    }
    val audioTracks = remember { mutableStateOf<List<SelectableTrackItem>>(emptyList()) }
    val textTracks = remember { mutableStateOf<List<SelectableTrackItem>>(emptyList()) }
    val playbackStateValue = remember { mutableStateOf(Player.STATE_IDLE) }
    val playWhenReady = remember { mutableStateOf(false) }
    val paused = remember { derivedStateOf { !playWhenReady.value } }
    val uiState = rememberUpdatedState(state)
    // The error listener's states: its error text and whether it shows, and the dead-source
    // fallback (RateLimitFallbackAction) to the scrape's next untried link, resolved by
    // PlaybackPrepareJob; the sources tried stay known across the players of this screen.
    val scrapeState = ScrapeManager.state.collectAsState()
    val errorVisible = remember { mutableStateOf(false) }
    val errorCopy = remember { mutableStateOf<Any?>(null) }
    val switchingLink = remember { mutableStateOf(false) }
    val resolvingLink = remember { mutableStateOf(false) }
    val fallbackPosition = remember { mutableStateOf(0L) }
    val lastRetryTime = remember { mutableStateOf<Long?>(null) }
    val ffmpegAudio = remember { mutableStateOf(false) }
    val deadSourceCheck = remember {
        mutableStateOf<Any?>(
            RateLimitFallbackAction(
                viewModel, AtomicBoolean(false), scope, HashSet(), errorVisible, switchingLink, resolvingLink,
                ScrapeManager.sourceRepository, app.autoplay.httpClient, errorCopy, fallbackPosition,
            ),
        )
    }

    // A new URL releases the old player and builds a new one (PlayerEffect); a blank URL (a link still being
    // resolved) builds none. PlayerEffect starts PlayerSetupTask off the main thread (with "Match frame rate" on it
    // probes the stream's frame rate), which posts PlaybackStartTask: the display mode switch, then the player with
    // its error listener (a dead source near the start goes on to the next link) and its decoder listener. "Convert
    // DV Profile 7 to 8" and "Downmix to stereo" shape it and its rebuilds after an error. A start that stalls
    // (nothing buffered, the buffer stuck for 8 s, or no picture after 45 s) goes on to the scrape's next link as a
    // dead one does, or shows why not (StartStallWatchdog: 8 s after the start, then every 2 s until playback starts).
    // The paused overlay (BufferingWatchdog raises it after 2 s paused) holds back the start watchdog and a new start.
    val startAt = remember { mutableStateOf<Long?>(null) }
    val pausedOverlay = remember { mutableStateOf(false) }
    DisposableEffect(url) {
        if (url.isNotBlank()) {
            // The state's start position is used once, then cleared, so a rebuilt player resumes
            // from the checkpoint instead; a fallback link starts where the dead one stopped.
            startAt.value = state.initialSeekPositionMs ?: fallbackPosition.value.takeIf { it > 0L }
            viewModel.clearInitialSeekPosition()
            fallbackPosition.value = 0L
            // The new player starts with no tracks known, so the first track picks wait for its own.
            audioTracks.value = emptyList()
            textTracks.value = emptyList()
        }
        val videoPlayer = settingsState.value.videoPlayer
        @Suppress("UNCHECKED_CAST")
        PlayerEffect(
            url, viewModel, AtomicBoolean(false), AtomicBoolean(false), pausedOverlay, switchingLink, startAt, playerState,
            ffmpegAudio, errorVisible, context, videoPlayer.matchFrameRate, false, videoPlayer.downmixToStereo, true, title,
            videoPlayer.convertDvp7ToP8, true, AtomicBoolean(false), deadSourceCheck as State<(Long) -> Boolean>,
            AtomicReference(null), lastRetryTime, settingsState, scrapeState, uiState, errorCopy, resolvingLink, rendererState,
        ).invoke(this)
    }

    // Leaving the player puts back the display mode "Match frame rate" switched from (PlaybackStartTask).
    DisposableEffect(context) {
        onDispose { ConnectivityUtils.findActivity(context)?.let { ConnectivityUtils.restoreOriginalMode(it) } }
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
    val filteredCueEntries = remember { mutableStateOf<List<CueEntry>>(emptyList()) }
    LaunchedEffect(stripSdh, cueEntries.value) {
        ResultsLoader(stripSdh, cueEntries, filteredCueEntries).load()
    }
    // "Auto-sync external subtitles": the external cues are aligned against the subtitle tracks embedded in the
    // playing Matroska file (their times read from its cues: TimedFetchSuspend, TrackAlignmentSuspend); the
    // alignment and the subtitle offset shift and scale the cues shown (LoadTracksSuspend).
    val autoSyncSubtitles = settingsState.value.videoPlayer.autoSyncExternalSubtitles
    val subtitleAlignment = remember { mutableStateOf<SubtitleSyncAlignment?>(null) }
    LaunchedEffect(autoSyncSubtitles, url, cueEntries.value) {
        subtitleAlignment.value = null
        if (!autoSyncSubtitles || url.isBlank() || cueEntries.value.isEmpty()) return@LaunchedEffect
        @Suppress("UNCHECKED_CAST")
        val references = try {
            TimedFetchSuspend(url, url).invoke() as List<List<TimedCue>>?
        } catch (_: TimeoutCancellationException) {
            null
        } ?: return@LaunchedEffect
        subtitleAlignment.value = TrackAlignmentSuspend(references, cueEntries.value).invoke()
    }
    val subtitleOffset = remember { mutableStateOf(0L) }
    val shownCueEntries = remember { mutableStateOf<List<CueEntry>>(emptyList()) }
    LaunchedEffect(filteredCueEntries.value, subtitleAlignment.value, subtitleOffset.value) {
        @Suppress("UNCHECKED_CAST")
        LoadTracksSuspend(
            filteredCueEntries as MutableState<List<Any?>>, subtitleAlignment, subtitleOffset,
            shownCueEntries as MutableState<List<Any?>>,
        ).invoke()
    }
    LaunchedEffect(externalSubtitleUrl, playerState.value) {
        subtitleCueSync(externalSubtitleUrl, playerState, cuesState, shownCueEntries)
    }

    // The screen turning off (or the display dozing) pauses playback and stores the checkpoint.
    DisposableEffect(context, viewModel) {
        ComposeBlock(context, playerState, uiState, viewModel, 2).invoke(this) as DisposableEffectResult
    }
    // While the player shows, a phone turns to landscape with the system bars hidden; leaving
    // puts both back.
    DisposableEffect(context) {
        TaggedFunction(context, 9).invoke(this) as DisposableEffectResult
    }

    // The first subtitle pick of each player, once it is ready: an embedded track in the subtitle
    // languages of the settings, else an external subtitle searched for the title, with the link
    // name prepare set as the file name hint (SubtitleSelectionCoroutine). Its title argument is
    // what a film is searched by (Movie(imdbId)): the film's IMDb id when the play gave one.
    val subtitleFinished = remember(playerState.value) { mutableStateOf(false) }
    val subtitleIndex = remember(playerState.value) { mutableStateOf<Int?>(null) }
    val subtitleApplied = remember(playerState.value) { mutableStateOf(false) }
    val subtitleLabel = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(playerState.value, textTracks.value, playbackStateValue.value) {
        val player = playerState.value ?: return@LaunchedEffect
        SubtitleSelectionCoroutine(
            settingsState.value.videoPlayer, textTracks.value, player, subtitleFinished, subtitleIndex,
            playbackStateValue, state.openSubtitlesContext?.imdbId?.takeIf { it.isNotBlank() } ?: title, null, viewModel, subtitleApplied, uiState,
            state.playbackTitleOverride, subtitleLabel, subtitleOffset,
        ).invoke(this)
    }

    // The controls: a key or a tap shows them and restarts their hide delay (hideAfterDelayCoroutine);
    // the poller mirrors the position; left/right seek through DpadSeekListener while the controls are
    // hidden or the seek bar has the focus; the audio and subtitle menus (menuOpen, subtitleMenu picks
    // which) choose tracks with their rows (PlayerItemContent, LazyTrackItem) and move the focus
    // (selectionPulseEffect, trackSelectionCoroutine); controlsFocusCoroutine gives the focus back.
    val player = playerState.value
    val controlsVisible = remember { mutableStateOf(false) }
    val hideCounter = remember { mutableIntStateOf(0) }
    val menuOpen = remember { mutableStateOf(false) }
    val subtitleMenu = remember { mutableStateOf(false) }
    val positionMs = remember { mutableStateOf(0L) }
    val durationMs = remember { mutableStateOf(0L) }
    val pendingSeekMs = remember { mutableStateOf<Long?>(null) }
    val pressStart = remember { mutableStateOf<Long?>(null) }
    val seekJob = remember { mutableStateOf<Job?>(null) }
    val scrubbing = remember { AtomicBoolean(false) }
    val playing = remember { mutableStateOf(false) }
    val buffering = remember { mutableStateOf(false) }
    val seekBarFocused = remember { mutableStateOf(false) }
    val clock = remember { mutableStateOf<LocalDateTime?>(null) }
    val rootFocus = remember { FocusRequester() }
    val seekFocus = remember { FocusRequester() }
    val audioButton = remember { FocusRequester() }
    val subtitleButton = remember { FocusRequester() }
    val offRow = remember { FocusRequester() }
    val externalRow = remember { FocusRequester() }
    val menuList = rememberLazyListState()
    val audioPage = remember { mutableStateOf(MenuPage.MAIN) }
    val subtitlePage = remember { mutableStateOf(DispatchTarget.MAIN) }
    // The episode picker (videoPlayerExoSessionContent: the more_episodes screen over the player, opened by the
    // controls' Episodes while an episode plays) and its "where to watch"; it opens on the playing episode.
    val episodesVisible = remember { mutableStateOf(false) }
    val whereToWatchVisible = remember { mutableStateOf(false) }
    val playingEpisode = state.openSubtitlesContext?.takeIf { it.isTv }
    val pickerSeason = remember(playingEpisode?.season) { mutableStateOf(playingEpisode?.season) }
    val pickerEpisode = remember(playingEpisode?.episode) { mutableStateOf(playingEpisode?.episode) }
    // The subtitle menu's OpenSubtitles page (subtitlePage OPEN_SUBTITLES): the search for the title
    // (loadSubtitles), its rows (SubtitleItemsContent) and the row being downloaded; the first row
    // takes the focus once the results are in. A picked row is downloaded and set (SubtitleCallback).
    val searchLoading = remember { mutableStateOf(false) }
    val searchError = remember { mutableStateOf<String?>(null) }
    val searchResults = remember { mutableStateOf<List<Any>>(emptyList()) }
    val downloadingId = remember { mutableStateOf<String?>(null) }
    val searchRows = remember(searchResults.value) { searchResults.value.map { FocusRequester() } }
    LaunchedEffect(subtitlePage.value) {
        val ctx = state.openSubtitlesContext
        if (subtitlePage.value == DispatchTarget.OPEN_SUBTITLES && ctx != null) {
            loadSubtitles(ctx.isTv, ctx.tmdbId, ctx.season, ctx.imdbId, searchLoading, searchError, searchResults, ctx.episode)
        }
    }
    LaunchedEffect(searchRows) {
        if (subtitlePage.value == DispatchTarget.OPEN_SUBTITLES && searchRows.isNotEmpty()) { delay(40L); searchRows[0].requestFocus() }
    }
    val audioRows = remember(audioTracks.value) { audioTracks.value.map { FocusRequester() } }
    val textRows = remember(textTracks.value) { textTracks.value.map { FocusRequester() } }
    val selectedAudio = selectedTrackIndex(player, audioTracks.value)
    val selectedText = if (externalSubtitleUrl.isNullOrBlank()) selectedTrackIndex(player, textTracks.value) else -1
    val dpadSeek = remember(player) {
        player?.let { DpadSeekListener(durationMs, pressStart, it, seekJob, scrubbing, pendingSeekMs, playing, buffering, controlsVisible, scope) }
    }
    LaunchedEffect(player) { player?.let { PlaybackPositionPoller(positionMs, durationMs, pendingSeekMs, it).invoke(this) } }
    LaunchedEffect(Unit) { clockTicker(clock) }
    LaunchedEffect(hideCounter.intValue) { hideAfterDelayCoroutine(hideCounter, controlsVisible) }
    LaunchedEffect(controlsVisible.value, menuOpen.value, player, episodesVisible.value) {
        if (!episodesVisible.value) controlsFocusCoroutine(!menuOpen.value && player != null, seekFocus, rootFocus, controlsVisible, menuOpen, menuOpen)
    }
    LaunchedEffect(menuOpen.value, audioTracks.value) {
        if (player != null && !subtitleMenu.value && (menuOpen.value || controlsVisible.value)) {
            selectionPulseEffect(selectedAudio, audioTracks.value, menuList, audioButton, audioRows, audioRows.firstOrNull() ?: audioButton, audioButton, menuOpen, audioPage, playing)
        }
    }
    LaunchedEffect(menuOpen.value, textTracks.value, subtitlePage.value) {
        if (player != null && subtitleMenu.value && (menuOpen.value || controlsVisible.value)) {
            trackSelectionCoroutine(selectedText, textTracks.value, menuList, subtitleButton, subtitleButton, textRows, true, externalRow, offRow, subtitleButton, menuOpen, subtitlePage, uiState)
        }
    }
    // The paused overlay comes up once playback has stayed paused for 2 s with the controls and the episode picker
    // away (an episode picked there would not start under it).
    LaunchedEffect(player, paused.value, playbackStateValue.value, controlsVisible.value, menuOpen.value, pendingSeekMs.value, episodesVisible.value) {
        player?.let { BufferingWatchdog(!episodesVisible.value, it, uiState, pausedOverlay, menuOpen, controlsVisible, playbackStateValue, pendingSeekMs, buffering).watch() }
    }

    // The app going to the background (PlayerLifecycleObserver): ON_PAUSE stores the checkpoint and pauses,
    // ON_STOP saves the progress, and ON_START plays on what ON_PAUSE paused. Nothing here keeps a video playing
    // in the background but a Dolby Vision one, which leaves the player instead (PlaybackUtils.handleBackExit).
    val lifecycleOwner = LocalLifecycleOwner.current
    val backOwner = LocalOnBackPressedDispatcherOwner.current
    val sourceUrl = remember { derivedStateOf { uiState.value.url } }
    val resumeFlag = remember { AtomicBoolean(false) }
    val keepPlaying = remember { AtomicBoolean(false) }
    val fullscreen = remember { AtomicBoolean(false) }
    val exitPending = remember { AtomicBoolean(false) }
    // The player's listener (PlayerListener): the play/pause and playback states, the rewind after a long pause,
    // the start and pause reports to the linked service, and the end of playback (PlaybackUtils.launchPlayerAction);
    // the pause ON_PAUSE makes, to be played on (resumeFlag), it neither mirrors nor reports.
    val pausedAt = remember { mutableStateOf<Long?>(null) }
    val playingNow = remember { mutableStateOf(false) }
    // The end of playback (PlayerListener's end path): playbackMonitorJob saves and reports the stop, then a TV
    // episode goes on to the next one (up next: streamLaunchJob, PlaybackUtils.prepareStream) unless "Stop
    // autoplay of next episode" is on, which shows the controls; a title with nothing next leaves the player.
    val nextEpisode = remember { derivedStateOf { nextEpisodeTarget(uiState.value) } }
    val playingContext = remember { derivedStateOf { uiState.value.openSubtitlesContext } }
    val linksPanelItems = remember { derivedStateOf { processLinks(scrapeState.value.links, linkFilterOptions(settingsState.value)) } }
    val currentPlayingLink = remember { derivedStateOf { scrapeState.value.links.firstOrNull { it.hash == uiState.value.currentLinkHash } } }
    val nextImdbId = remember { derivedStateOf { (uiState.value.openSubtitlesContext?.imdbId ?: scrapeState.value.imdbId).orEmpty() } }
    val likelyAnime = remember { derivedStateOf { scrapeState.value.isLikelyAnime || uiState.value.progressMeta?.isJapaneseTv == true } }
    val handlingNextEpisode = remember { mutableStateOf(false) }
    val sessionEnded = remember(playerState.value) { AtomicBoolean(false) }
    DisposableEffect(playerState.value) {
        val player = playerState.value ?: return@DisposableEffect onDispose { }
        val tracksListener = object : Player.Listener {
            override fun onTracksChanged(tracks: Tracks) {
                audioTracks.value = audioTrackItems(tracks)
                textTracks.value = textTrackItems(tracks)
            }
        }
        player.addListener(tracksListener)
        @Suppress("UNCHECKED_CAST")
        val listenerEffect = PlayerListenerEffect(
            ScrapeManager.sourceRepository, onBack, context, pausedAt, controlsVisible, playingNow, playWhenReady,
            playbackStateValue, pausedOverlay, menuOpen, subtitleMenu, errorVisible as MutableState<Boolean?>, controlsVisible,
            handlingNextEpisode, settingsState, nextEpisode, playingContext, uiState, linksPanelItems, currentPlayingLink,
            nextImdbId, likelyAnime, player, viewModel, scope, url, resumeFlag, sessionEnded, keepPlaying,
            fullscreen, exitPending, app.autoplay.httpClient,
        ).invoke(this)
        onDispose {
            listenerEffect.dispose()
            player.removeListener(tracksListener)
        }
    }

    DisposableEffect(lifecycleOwner) {
        LifecycleObserverEffect(
            lifecycleOwner, playerState, sourceUrl, resumeFlag, viewModel, keepPlaying, fullscreen, context,
            exitPending, pausedOverlay, menuOpen, subtitleMenu, controlsVisible,
        ).invoke(this)
    }
    DisposableEffect(backOwner) {
        LifecycleObserverEffect(
            backOwner, resumeFlag, playerState, sourceUrl, viewModel, keepPlaying, fullscreen, pausedOverlay, context,
            exitPending, menuOpen, subtitleMenu, controlsVisible,
        ).invoke(this)
    }

    // Back leaves the player through the first commit's PlaybackStartAction (PlaybackUtils.onBackPressed).
    val backAction = remember(url, onBack) {
        PlaybackStartAction(
            url, viewModel, context, pausedOverlay, onBack, menuOpen, subtitleMenu, keepPlaying, fullscreen, exitPending,
            errorVisible, controlsVisible, 0,
        )
    }
    BackHandler { backAction.invoke() }
    BackHandler(enabled = menuOpen.value) { menuOpen.value = false }
    BackHandler(enabled = menuOpen.value && subtitlePage.value != DispatchTarget.MAIN) { subtitlePage.value = DispatchTarget.MAIN }

    val showControls: () -> Unit = {
        controlsVisible.value = true
        hideCounter.intValue++
    }
    Box(
        modifier = Modifier.fillMaxSize().background(Color.Black)
            .focusRequester(rootFocus)
            .onPreviewKeyEvent { event ->
                if (episodesVisible.value) return@onPreviewKeyEvent false
                val hidden = !controlsVisible.value
                if (event.type == KeyEventType.KeyDown) showControls()
                !menuOpen.value && (hidden || seekBarFocused.value || pressStart.value != null) && dpadSeek?.invoke(event) == true
            }
            .focusable()
            .clickable(interactionSource = null, indication = null, onClick = showControls),
    ) {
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
        AnimatedVisibility(visible = player != null && pausedOverlay.value, enter = fadeIn(), exit = fadeOut()) {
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
        // The error listener's or the start watchdog's text once no link is left to try; a note while the next
        // link resolves.
        val shownError = errorCopy.value
        if (errorVisible.value && shownError is ErrorCopy) {
            Column(Modifier.align(Alignment.Center).background(Color.Black.copy(alpha = 0.8f)).padding(24.dp)) {
                Text(shownError.title, color = Color.White, fontSize = 20.sp)
                Text(shownError.subtitle, color = Color.White, fontSize = 14.sp)
            }
        } else if (errorVisible.value && shownError is String) {
            Text(shownError, color = Color.White, fontSize = 16.sp, modifier = Modifier.align(Alignment.Center))
        } else if (switchingLink.value && resolvingLink.value) {
            Text("Trying another link\u2026", color = Color.White, fontSize = 16.sp, modifier = Modifier.align(Alignment.Center))
        }
        if (shownTitle.isNotBlank() && !paused.value) {
            Text(
                shownTitle,
                color = Color.White,
                fontSize = 20.sp,
                modifier = Modifier.align(Alignment.TopStart).padding(24.dp),
            )
        }
        AnimatedVisibility(
            visible = player != null && (controlsVisible.value || menuOpen.value),
            enter = fadeIn(),
            exit = fadeOut(),
            modifier = Modifier.align(Alignment.BottomCenter),
        ) {
            val shown = player ?: return@AnimatedVisibility
            val position = pendingSeekMs.value ?: positionMs.value
            Column(Modifier.fillMaxWidth().background(Color.Black.copy(alpha = 0.6f)).padding(horizontal = 24.dp, vertical = 12.dp)) {
                Row(Modifier.fillMaxWidth()) {
                    Text(PlaybackUtils.formatDuration(position), color = Color.White, fontSize = 13.sp)
                    Spacer(Modifier.weight(1f))
                    clock.value?.let { Text(it.format(PlaybackUtils.timeFormatter), color = Color.White, fontSize = 13.sp) }
                    Spacer(Modifier.weight(1f))
                    Text(PlaybackUtils.formatDuration(durationMs.value), color = Color.White, fontSize = 13.sp)
                }
                Box(Modifier.focusRequester(seekFocus).onFocusChanged { seekBarFocused.value = it.hasFocus }) {
                    // A drag previews its position and seeks 250 ms after it stops (SeekAndGridLambda kind 0).
                    val scrub = remember(shown) { SeekAndGridLambda(durationMs, shown, scrubbing, pendingSeekMs, playing, buffering, controlsVisible, scope, seekJob) }
                    PlaybackUtils.seekProgressSlider(
                        { if (durationMs.value > 0L) position.toFloat() / durationMs.value else 0f },
                        { fraction ->
                            hideCounter.intValue++
                            scrub(fraction)
                        },
                        SliderDefaults.colors(thumbColor = Color.White, activeTrackColor = Color.White, inactiveTrackColor = Color.White.copy(alpha = 0.3f)),
                        remember { MutableInteractionSource() },
                        0f,
                        if (seekBarFocused.value) 1f else 0.6f,
                    )
                }
                Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                    PlaybackUtils.BottomControlButton(
                        if (paused.value) Icons.Filled.PlayArrow else Icons.Filled.Pause,
                        if (paused.value) "Play" else "Pause",
                        { shown.playWhenReady = paused.value },
                    )
                    PlaybackUtils.BottomControlButton(Icons.Filled.Audiotrack, "Audio", { subtitleMenu.value = false; menuOpen.value = true }, Modifier.focusRequester(audioButton))
                    PlaybackUtils.BottomControlButton(Icons.Filled.ClosedCaption, "Subtitles", { subtitleMenu.value = true; menuOpen.value = true }, Modifier.focusRequester(subtitleButton))
                    if (playingEpisode != null && state.progressMeta != null) {
                        PlaybackUtils.BottomControlButton(Icons.Filled.VideoLibrary, "Episodes", { controlsVisible.value = false; episodesVisible.value = true })
                    }
                }
            }
        }
        if (player != null && menuOpen.value) {
            Column(Modifier.align(Alignment.CenterEnd).width(360.dp).fillMaxHeight().background(Color.Black.copy(alpha = 0.85f)).padding(16.dp)) {
                Text(if (!subtitleMenu.value) "Audio tracks" else if (subtitlePage.value == DispatchTarget.OPEN_SUBTITLES) "OpenSubtitles" else "Subtitle tracks", color = Color.White, fontSize = 18.sp, modifier = Modifier.padding(bottom = 8.dp))
                @Suppress("UNCHECKED_CAST")
                LazyColumn(state = menuList) {
                    if (subtitleMenu.value && subtitlePage.value == DispatchTarget.OPEN_SUBTITLES) {
                        item { Text(searchError.value ?: if (searchLoading.value) "Searching\u2026" else if (searchResults.value.isEmpty()) "No subtitles found" else "", color = Color.White, fontSize = 14.sp) }
                        // The rows and their focus requesters come from the same list as the count.
                        val results = searchResults.value as List<OpenSubtitleListItem>
                        val rows = SubtitleItemsContent(results, state.externalOpenSubtitlesFileId, searchRows, subtitleButton, scope,
                            SubtitleCallback(viewModel, subtitleLabel as MutableState<String>, subtitlePage), downloadingId, subtitlePage)
                        items(minOf(results.size, searchRows.size)) { rows(this, it) }
                    } else if (subtitleMenu.value) {
                        item {
                            PlaybackUtils.SubtitlePanelRow(
                                "Off",
                                {
                                    viewModel.setExternalSubtitle(null, null)
                                    scope.launch { textTrackDisabler(state.currentLinkHash, playerState) }
                                    menuOpen.value = false
                                },
                                Modifier.focusRequester(offRow),
                                isSelected = selectedText < 0 && externalSubtitleUrl.isNullOrBlank(),
                            )
                        }
                        if (state.openSubtitlesContext != null) {
                            item { PlaybackUtils.SubtitlePanelRow("Search OpenSubtitles", { MenuStateSetter(subtitlePage, 1).invoke() }) }
                        }
                        if (!externalSubtitleUrl.isNullOrBlank()) {
                            item {
                                PlaybackUtils.SubtitlePanelRow(subtitleLabel.value ?: "External subtitle", { menuOpen.value = false }, Modifier.focusRequester(externalRow), isSelected = true)
                            }
                        }
                        items(
                            textTracks.value.size,
                            itemContent = LazyTrackItem(textTracks.value, selectedText, viewModel, subtitleLabel, player, subtitleOffset, textRows, textTracks.value, menuOpen, offRow)
                                as @Composable LazyItemScope.(Int) -> Unit,
                        )
                        item { PlaybackUtils.SubtitleOptionRows(settingsState.value.videoPlayer) }
                    } else {
                        LazyListContent2(audioTracks.value, selectedAudio, player, audioRows, menuOpen, audioButton).invoke(this)
                    }
                }
            }
        }
        // A pending manual pick (auto link select off) opens the links panel over the player.
        ManualPickLinksPanel(viewModel, state)
        if (player != null && episodesVisible.value && state.progressMeta != null) {
            videoPlayerExoSessionContent(
                state.progressMeta, nextImdbId.value, likelyAnime.value, viewModel, context, player, pickerSeason, pickerEpisode,
                episodesVisible, whereToWatchVisible, settingsState,
            ).invoke()
        }
    }
}

/** Index in [tracks] of the track [player] plays, or -1. */
private fun selectedTrackIndex(player: ExoPlayer?, tracks: List<SelectableTrackItem>): Int =
    tracks.indexOfFirst { item ->
        player?.currentTracks?.groups?.any { it.mediaTrackGroup == item.trackGroup && it.isTrackSelected(item.trackIndex) } == true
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
