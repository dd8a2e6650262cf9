package app.player

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.util.Log
import app.playback2.PlaybackProgressRecorder
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderColors
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.text.Cue
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.ExoPlayer
import app.home.PlayerUiState
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import app.home.AppStateHolder
import app.home.OpenSubtitlesPlaybackContext
import app.home.ScrapeManager
import app.home.VideoPlayerSettings
import androidx.compose.runtime.currentComposer
import kotlinx.coroutines.launch
import app.model.CachedLinkResult
import app.autoplay.ScrapeTargetKey
import app.autoplay.resolveTvEpisodeFromScraperStore
import app.home.SettingsState
import app.model.HttpClient
import app.toast.ToastManager
import app.toast.ToastType
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient
import com.ralvonia.tv.PlayerViewModel
import java.net.SocketTimeoutException
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

/**
 * Shared player helpers: track choice and labels, error classification, screen-on handling,
 * link labels, and the small state readers and writers the player's lambdas call.
 */
object PlaybackUtils {
    /** Clock format of the player overlay, e.g. "9:41 PM". */
    @JvmField
    val timeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())

    /** No cues: what the subtitle renderer shows when cleared. */
    @JvmField
    val emptyList: List<Cue> = kotlin.collections.emptyList()

    /** Subtitle style settings, in the order the options row shows them. */
    @JvmField
    val styleNames: List<String> = listOf("normal", "outline")

    /** Values of the strip-SDH option chips: On, then Off. */
    @JvmField
    val audioLabels: List<Boolean> = listOf(true, false)

    /** Display names of subtitle languages, cached per lower-case language code. */
    @JvmField
    val languageNames: MutableMap<String, String> = ConcurrentHashMap()

    /** Duration in ms of the option rows' focus and selection animations. */
    @JvmField
    val controlsAnimMs: Long = 150L

    /** Shadow under player overlay text so it stays readable over bright video. */
    @JvmField
    val defaultTextShadow: Shadow = Shadow(Color(0x99000000), Offset(0f, 2f), 4f)

    /** Error overlay text shown when a source cannot be played. */
    @JvmField
    val defaultPanelStyle: ErrorCopy = ErrorCopy("Playback failed", "This source could not be played. Try another link.")

    @JvmStatic
    fun toLowerCaseTrimmed(value: String?): String = value.orEmpty().trim().lowercase(Locale.ROOT)

    // State readers and writers used by the player's lambdas.
    @JvmStatic fun readFlag(state: State<Boolean?>): Boolean = state.value == true
    @JvmStatic fun readBoolean(state: State<Boolean?>): Boolean = state.value == true
    @JvmStatic fun readBooleanFlag(state: State<Boolean?>): Boolean = state.value == true
    @JvmStatic fun readStateBoolean(state: State<Boolean?>): Boolean = state.value == true
    @JvmStatic fun readBooleanState(state: State<Boolean?>): Boolean = state.value == true
    @JvmStatic fun unwrapEnabled(state: State<Boolean?>): Boolean = state.value == true
    @JvmStatic fun unwrapToggle(state: State<Boolean?>): Boolean = state.value == true
    @JvmStatic fun readLongState(state: State<Long>): Long = state.value
    @JvmStatic fun readCount(state: State<Int>): Int = state.value
    @JvmStatic fun unwrapNumber(state: State<Int>): Int = state.value
    @JvmStatic fun getIntState(state: State<Int>): Int = state.value
    @JvmStatic fun setFlagState(state: MutableState<in Boolean>, value: Boolean) { state.value = value }
    @JvmStatic fun setBooleanState(state: MutableState<in Boolean>, value: Boolean) { state.value = value }
    @JvmStatic fun setBooleanState2(state: MutableState<in Boolean>, value: Boolean) { state.value = value }
    @JvmStatic fun setActiveState(state: MutableState<in Boolean>, value: Boolean) { state.value = value }
    @JvmStatic fun setEnabledState(state: MutableState<in Boolean>, value: Boolean) { state.value = value }
    @JvmStatic fun setFlag(state: MutableState<in Boolean>, value: Boolean) { state.value = value }
    @JvmStatic fun writeFlag(state: MutableState<in Boolean>, value: Boolean) { state.value = value }
    @JvmStatic fun setStateValue(state: MutableState<in Boolean>, value: Boolean) { state.value = value }
    @JvmStatic fun setPlayWhenReadyState(state: MutableState<in Boolean>, value: Boolean) { state.value = value }

    /** Clamps a seek target to 0..duration; with no known duration only the lower bound applies. */
    @JvmStatic
    fun clampSeekPosition(durationState: State<Long>, target: Long): Long {
        val duration = durationState.value
        return if (duration > 0L) target.coerceIn(0L, duration) else target.coerceAtLeast(0L)
    }

    /**
     * Starts (or continues) a seek-bar / D-pad scrub. The first call of a scrub sets the flag and
     * takes the preview position from the player; every call refreshes the duration when the
     * player knows it, mirrors the play state and shows the controls. Buffering is cleared while
     * the preview position is shown.
     */
    @JvmStatic
    fun beginScrub(
        player: ExoPlayer,
        scrubbing: AtomicBoolean,
        durationState: MutableState<Long>,
        positionState: MutableState<Long?>,
        playingState: MutableState<Boolean>,
        bufferingState: MutableState<Boolean>,
        controlsVisible: MutableState<Boolean>,
    ) {
        if (scrubbing.compareAndSet(false, true)) {
            positionState.value = player.currentPosition.coerceAtLeast(0L)
        }
        val duration = player.duration
        if (duration > 0L) durationState.value = duration
        playingState.value = player.isPlaying
        bufferingState.value = false
        controlsVisible.value = true
    }

    /**
     * Commits a scrub: seeks the player to [target], shows it as the position, reads the play and
     * buffering state back from the player, keeps the controls shown and clears the flag.
     */
    @JvmStatic
    fun endScrub(
        player: ExoPlayer,
        scrubbing: AtomicBoolean,
        bufferingState: MutableState<Boolean>,
        positionState: MutableState<Long?>,
        controlsVisible: MutableState<Boolean>,
        playingState: MutableState<Boolean>,
        target: Long,
    ) {
        player.seekTo(target)
        positionState.value = target
        bufferingState.value = player.playbackState == Player.STATE_BUFFERING
        playingState.value = player.isPlaying
        controlsVisible.value = true
        scrubbing.set(false)
    }

    /** Channel count of the track's format, 0 when unknown. */
    @JvmStatic
    fun getChannelCount(item: SelectableTrackItem): Int =
        item.trackGroup.getFormat(item.trackIndex).channelCount.coerceAtLeast(0)

    /** "English · E-AC-3 · 5.1": language, codec and channel layout, each only when known. */
    @JvmStatic
    fun buildAudioLabel(format: Format): String {
        val parts = ArrayList<String>(3)
        val language = format.language?.takeIf { it.isNotBlank() && it != C.LANGUAGE_UNDETERMINED }
        val name = format.label?.takeIf { it.isNotBlank() }
            ?: language?.let { Locale.forLanguageTag(it).getDisplayLanguage(Locale.getDefault()).ifBlank { it } }
            ?: "Unknown"
        parts += name
        codecName(format.sampleMimeType)?.let { parts += it }
        when (format.channelCount) {
            Format.NO_VALUE, 0 -> Unit
            1 -> parts += "Mono"
            2 -> parts += "Stereo"
            6 -> parts += "5.1"
            8 -> parts += "7.1"
            else -> parts += "${format.channelCount}ch"
        }
        return parts.joinToString(" \u00b7 ")
    }

    private fun codecName(mime: String?): String? = when (mime) {
        MimeTypes.AUDIO_AAC -> "AAC"
        MimeTypes.AUDIO_AC3 -> "AC-3"
        MimeTypes.AUDIO_E_AC3 -> "E-AC-3"
        MimeTypes.AUDIO_E_AC3_JOC -> "Atmos"
        MimeTypes.AUDIO_TRUEHD -> "TrueHD"
        MimeTypes.AUDIO_DTS -> "DTS"
        MimeTypes.AUDIO_DTS_HD -> "DTS-HD"
        MimeTypes.AUDIO_DTS_EXPRESS -> "DTS Express"
        MimeTypes.AUDIO_OPUS -> "Opus"
        MimeTypes.AUDIO_VORBIS -> "Vorbis"
        MimeTypes.AUDIO_FLAC -> "FLAC"
        MimeTypes.AUDIO_MPEG -> "MP3"
        else -> null
    }

    /** True when the track's language is [language] ("en" also matches "eng" and "en-US"). */
    private fun matchesLanguage(item: SelectableTrackItem, language: String): Boolean {
        if (language.isBlank() || language == "none") return false
        val trackLanguage = toLowerCaseTrimmed(item.trackGroup.getFormat(item.trackIndex).language)
        if (trackLanguage.isBlank() || trackLanguage == "und") return false
        if (trackLanguage == language || trackLanguage.startsWith("$language-")) return true
        val iso3 = runCatching { Locale.forLanguageTag(language).isO3Language }.getOrNull()
        val trackIso3 = runCatching { Locale.forLanguageTag(trackLanguage).isO3Language }.getOrNull()
        return !iso3.isNullOrBlank() && iso3 == trackIso3
    }

    /**
     * Indices of the tracks in preference order: tracks in the first language, then the second,
     * then the third. Tracks in none of them are left out; no index appears twice.
     */
    @JvmStatic
    fun selectPreferredTracks(
        first: String,
        second: String,
        third: String,
        tracks: List<SelectableTrackItem>,
    ): List<Int> {
        val result = LinkedHashSet<Int>()
        for (language in listOf(first, second, third)) {
            for (i in tracks.indices) {
                if (matchesLanguage(tracks[i], language)) result += i
            }
        }
        return result.toList()
    }

    /**
     * True when the audio track's format is one the link filters remove (Atmos, TrueHD, DTS,
     * DTS-HD), so the automatic audio pick passes over it.
     */
    @JvmStatic
    fun matchesFormatPreferences(item: SelectableTrackItem, filtering: app.home.LinkFilteringSettings): Boolean =
        when (item.trackGroup.getFormat(item.trackIndex).sampleMimeType) {
            androidx.media3.common.MimeTypes.AUDIO_E_AC3_JOC -> filtering.isAtmosRemoved
            androidx.media3.common.MimeTypes.AUDIO_TRUEHD -> filtering.isTrueHDRemoved
            androidx.media3.common.MimeTypes.AUDIO_DTS, androidx.media3.common.MimeTypes.AUDIO_DTS_EXPRESS -> filtering.isDTSRemoved
            androidx.media3.common.MimeTypes.AUDIO_DTS_HD, androidx.media3.common.MimeTypes.AUDIO_DTS_X ->
                filtering.isDTSHDRemoved || filtering.isDTSRemoved
            else -> false
        }

    /** Index of the first track in [language], or -1. */
    @JvmStatic
    fun indexOfPreferredTrack(language: String, tracks: List<SelectableTrackItem>): Int =
        tracks.indexOfFirst { matchesLanguage(it, language) }

    /** Selects tracks[index] for [trackType], replacing any earlier override of that type. */
    @JvmStatic
    fun applyTrackOverride(player: ExoPlayer, tracks: List<SelectableTrackItem>, index: Int, trackType: Int) {
        val item = tracks.getOrNull(index) ?: return
        player.trackSelectionParameters = player.trackSelectionParameters
            .buildUpon()
            .setTrackTypeDisabled(trackType, false)
            .clearOverridesOfType(trackType)
            .addOverride(TrackSelectionOverride(item.trackGroup, item.trackIndex))
            .build()
    }

    private fun causes(error: Throwable): Sequence<Throwable> = generateSequence(error) { it.cause }.take(16)

    /** HTTP failures worth treating as a dead source: bad response codes or failed connections. */
    @JvmStatic
    fun isRetryableHttpError(error: PlaybackException): Boolean =
        error.errorCode == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS ||
            error.errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED ||
            causes(error).any { it is HttpDataSource.InvalidResponseCodeException }

    /** Renderer errors raised by an audio renderer or the audio sink. */
    @JvmStatic
    fun isAudioRendererError(error: PlaybackException): Boolean {
        val exo = error as? ExoPlaybackException ?: return false
        if (exo.type != ExoPlaybackException.TYPE_RENDERER) return false
        if (exo.rendererFormat?.sampleMimeType?.let { MimeTypes.isAudio(it) } == true) return true
        return error.errorCode in PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED..PlaybackException.ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED
    }

    /** Decoder-capability errors: the format exceeds what the device's decoders support. */
    @JvmStatic
    fun isNoExceedsCapabilities(error: PlaybackException): Boolean =
        error.errorCode == PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES ||
            error.errorCode == PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED ||
            causes(error).any { it.message.orEmpty().contains("NO_EXCEEDS_CAPABILITIES", ignoreCase = true) }

    /** Timeouts: network read timeouts or the player's own release/operation timeouts. */
    @JvmStatic
    fun isExoTimeout(error: PlaybackException): Boolean =
        error.errorCode == PlaybackException.ERROR_CODE_TIMEOUT ||
            error.errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT ||
            causes(error).any { it is SocketTimeoutException || it is TimeoutException }

    /** True for Dolby Vision video formats. */
    @JvmStatic
    fun isDolbyVision(format: Format?): Boolean {
        if (format == null) return false
        if (format.sampleMimeType == MimeTypes.VIDEO_DOLBY_VISION) return true
        val codecs = format.codecs.orEmpty().lowercase(Locale.ROOT)
        return codecs.startsWith("dvhe") || codecs.startsWith("dvh1") || codecs.startsWith("dav1")
    }

    /**
     * Keeps the screen on while the player plays or buffers with playWhenReady set, and lets it
     * sleep otherwise. The window is the activity held by [activityRef], or the context's.
     */
    @JvmStatic
    fun keepScreenOn(context: Context, activityRef: Ref.ObjectRef<*>, flag: Int, player: Player) {
        val activity = (activityRef.element as? Activity) ?: ConnectivityUtils.findActivity(context) ?: return
        val window = activity.window ?: return
        val state = player.playbackState
        val active = player.playWhenReady && (state == Player.STATE_READY || state == Player.STATE_BUFFERING)
        if (active) window.addFlags(flag) else window.clearFlags(flag)
    }

    /**
     * Screen off or the display dozing (ScreenOffReceiver, DisplayChangeListener): pauses the player
     * held in playerState, stores its position as the checkpoint of the stream in sourceState (the
     * player's ui state) and lets the screen turn off.
     */
    @JvmStatic
    fun pauseOnScreenOff(playerState: State<*>, sourceState: State<*>, viewModel: PlayerViewModel, context: Context) {
        val player = playerState.value as? ExoPlayer ?: return
        player.pause()
        viewModel.updatePlaybackCheckpoint(player.currentPosition, false, (sourceState.value as? PlayerUiState)?.url)
        keepScreenOn(context, Ref.ObjectRef<Any?>(), 128, player)
    }

    /**
     * Saves the progress of the player's item now (app.playback2.syncPlaybackProgress): position and
     * length in seconds, the season/episode of a tv context, sent on to the linked service only when
     * syncEnabled (false keeps the save local, as the periodic save does). The view model's
     * progressHistoryMarked keeps a played title from being marked twice in one session. reason
     * names the caller ("periodic_local", "more_episodes_picker_switch", ...). Nothing is saved
     * without progress meta or a known length.
     */
    @JvmStatic
    suspend fun syncPlaybackProgress(context: Context, viewModel: PlayerViewModel, player: ExoPlayer, syncEnabled: Boolean, reason: String) {
        val state = viewModel.uiState.value
        val meta = state.progressMeta ?: return
        val durationMs = player.duration
        if (durationMs <= 0L) return
        val tv = state.openSubtitlesContext?.takeIf { it.isTv }
        app.playback2.syncPlaybackProgress(
            meta, player.currentPosition.coerceAtLeast(0L) / 1000.0, durationMs / 1000.0, tv?.season, tv?.episode,
            context, viewModel, syncEnabled, viewModel.progressHistoryMarked, tv?.episodeTmdbId,
        )
    }

    /**
     * Records the player's position for its item from non-suspending callers (the lifecycle
     * observer on ON_STOP) through PlaybackProgressRecorder, which saves in the background and
     * skips a repeat of the same percent within five seconds.
     */
    @JvmStatic
    fun savePlaybackPosition(viewModel: PlayerViewModel, context: Context, player: ExoPlayer, reason: String) {
        PlaybackProgressRecorder.recordProgress(context, viewModel, player.currentPosition, player.duration, reason)
    }

    /**
     * Leaves a player that goes on playing while the app goes to the background (PlayerLifecycleObserver: the
     * keep-playing or fullscreen flag, or a Dolby Vision video, which is not paused there): the first call of an
     * exit (exitPending) clears both flags, closes the four panel states and runs onExit, which leaves the screen
     * as the back key does. Later calls of the same exit do nothing.
     */
    @JvmStatic
    fun handleBackExit(
        context: Context, exitPending: AtomicBoolean, panel1: MutableState<in Boolean>, keepPlaying: AtomicBoolean,
        fullscreen: AtomicBoolean, panel2: MutableState<in Boolean>, panel3: MutableState<in Boolean>,
        panel4: MutableState<in Boolean>, onExit: (Context) -> Unit,
    ) {
        if (!exitPending.compareAndSet(false, true)) return
        keepPlaying.set(false)
        fullscreen.set(false)
        for (panel in listOf<MutableState<in Boolean>>(panel1, panel2, panel3, panel4)) panel.value = false
        onExit(context)
    }

    /**
     * Leaves the player: Back (PlaybackStartAction, both kinds) and, through playbackMonitorJob, the end of a title
     * with nothing to play next: the lifecycle's exit (handleBackExit), with a fifth panel closed before onExit.
     */
    @JvmStatic
    fun onBackPressed(
        videoUrl: String, viewModel: PlayerViewModel, context: Context, panel1: MutableState<in Boolean>, onExit: () -> Unit,
        panel2: MutableState<in Boolean>, panel3: MutableState<in Boolean>, keepPlaying: AtomicBoolean, fullscreen: AtomicBoolean,
        exitPending: AtomicBoolean, panel4: MutableState<in Boolean>, panel5: MutableState<in Boolean>,
    ) = handleBackExit(context, exitPending, panel1, keepPlaying, fullscreen, panel2, panel3, panel4) {
        panel5.value = false
        onExit()
    }

    /**
     * The end of a player's session (PlayerListener on STATE_ENDED with the reason "playback_state_ended"): runs
     * playbackMonitorJob in [scope] with the reason and leaveAtEnd, which saves and reports, then starts the next
     * episode or leaves. endsSession marks the session ended in sessionEnded; a session already ended starts nothing.
     */
    @JvmStatic
    fun launchPlayerAction(
        sessionEnded: AtomicBoolean, scope: CoroutineScope, context: Context, viewModel: PlayerViewModel, player: ExoPlayer,
        nextEpisode: State<NextEpisodeTarget?>, openSubtitlesContext: State<OpenSubtitlesPlaybackContext?>, videoUrl: String,
        panel1: MutableState<Boolean>, onExit: () -> Unit, panel2: MutableState<Boolean>, panel3: MutableState<Boolean>,
        keepPlaying: AtomicBoolean, fullscreen: AtomicBoolean, exitPending: AtomicBoolean, panel4: MutableState<Boolean?>,
        panel5: MutableState<Boolean>, settings: State<SettingsState>, controlsVisible: MutableState<Boolean>,
        showSkipSegmentButton: MutableState<Boolean>, showNextEpisodeButton: MutableState<Boolean>,
        isHandlingNextEpisodeLaunch: MutableState<Boolean>, repository: HttpClient, httpClient: OkHttpClient,
        playerUiState: State<PlayerUiState>, linksPanelItems: State<List<*>>, currentPlayingLink: State<CachedLinkResult?>,
        imdbId: State<String>, isLikelyAnime: State<Boolean>, reason: String, leaveAtEnd: Boolean, endsSession: Boolean,
    ) {
        if (endsSession && !sessionEnded.compareAndSet(false, true)) return
        scope.launch {
            playbackMonitorJob(
                context, viewModel, player, reason, leaveAtEnd, nextEpisode, openSubtitlesContext, videoUrl, panel1, onExit,
                panel2, panel3, keepPlaying, fullscreen, exitPending, panel4, panel5, settings, controlsVisible,
                showSkipSegmentButton, showNextEpisodeButton, isHandlingNextEpisodeLaunch, repository, httpClient,
                playerUiState, linksPanelItems, currentPlayingLink, imdbId, isLikelyAnime,
            )
        }
    }

    /**
     * Up next (streamLaunchJob): scrapes and resolves [params]' target episode as Play does (with auto link select
     * off the links panel opens for the pick) and prepares the player with it, the subtitle context moved to that
     * episode. A link of no named service keeps the service that played. A toast tells when no link was found.
     */
    internal suspend fun prepareStream(params: NextEpisodePlayDeps) {
        val target = params.target
        val imdbId = params.imdbId?.trim()?.takeIf { it.startsWith("tt", ignoreCase = true) }
        // At most 40 links, the store polled every 400 ms for up to two minutes, as Play waits.
        val result = imdbId?.let {
            ScrapeManager.requestScrape(it, "tv", target.season, target.episode, params.isLikelyAnime, null)
            val key = ScrapeTargetKey(it, "tv", target.season, target.episode, params.isLikelyAnime)
            resolveTvEpisodeFromScraperStore(
                key, it, params.prefs, params.scrapeHttpClient, params.directHttpClient, it, null, 120_000L, 400L, 40,
            )
        }
        if (result == null) {
            ToastManager.show("Up next", "No link found for S${target.season} E${target.episode}.", ToastType.Warning, 3500L)
            return
        }
        val context = params.tmdbCtx.withSeasonAndEpisode(target.season, target.episode)
        val meta = params.playerViewModel.uiState.value.progressMeta
        if (result.openLinksPanelForManualPick) {
            params.playerViewModel.prepare("", null, null, context, progressMeta = meta, pendingOpenLinksPanelForManualPick = true)
        } else {
            params.playerViewModel.prepare(
                result.url.orEmpty(), result.hash, result.linkType ?: params.currentBellebexProviderKey, context, progressMeta = meta,
            )
        }
    }

    /** Stops and releases a player; failures of an already broken player are ignored. */
    @JvmStatic
    fun stopAndRelease(player: ExoPlayer) {
        try {
            player.stop()
        } catch (_: Exception) {
        }
        try {
            player.release()
        } catch (_: Exception) {
        }
    }

    /** "1:02:03" with hours, "2:03" without; negative values count as 0. */
    @JvmStatic
    fun formatDuration(ms: Long): String {
        val totalSeconds = ms.coerceAtLeast(0L) / 1000L
        val hours = totalSeconds / 3600L
        val minutes = (totalSeconds % 3600L) / 60L
        val seconds = totalSeconds % 60L
        return if (hours > 0L) {
            String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%d:%02d", minutes, seconds)
        }
    }

    /** True when [airDate] (ISO yyyy-MM-dd, time part ignored) is [date]; blank or invalid is false. */
    @JvmStatic
    fun matchesDate(airDate: String?, date: LocalDate): Boolean {
        val text = airDate?.trim()?.take(10) ?: return false
        if (text.isEmpty()) return false
        return runCatching { LocalDate.parse(text) }.getOrNull() == date
    }

    /** Name shown for a link: its file name, the add-on's file name, the original title or the hash. */
    @JvmStatic
    fun sourceLabel(link: CachedLinkResult): String =
        link.filename?.takeIf { it.isNotBlank() }
            ?: link.fileNameFromAddons?.takeIf { it.isNotBlank() }
            ?: link.originalTitle?.takeIf { it.isNotBlank() }
            ?: link.hash

    /** "4K", "1080p", "720p" or "SD" from the link's resolution flags. */
    @JvmStatic
    fun resolutionLabel(link: CachedLinkResult): String = when {
        link.is4K -> "4K"
        link.isFHD -> "1080p"
        link.isHD -> "720p"
        else -> "SD"
    }

    /**
     * One-line summary of a link: "Playing" (bold) when it is the playing stream, then REMUX, the
     * size, the provider (when [withProvider]) and "Direct" for plain HTTP links, joined by dots.
     */
    @JvmStatic
    fun buildStreamSummary(isPlaying: Boolean, link: CachedLinkResult, withProvider: Boolean): AnnotatedString {
        val parts = ArrayList<String>(4)
        if (link.isRemux) parts += "REMUX"
        if (link.filesize > 0L) parts += formatSize(link.filesize)
        if (withProvider && link.linkType.isNotBlank()) parts += link.linkType
        if (link.isDirectHttp) parts += "Direct"
        return buildAnnotatedString {
            if (isPlaying) {
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append("Playing") }
                if (parts.isNotEmpty()) append(" \u00b7 ")
            }
            append(parts.joinToString(" \u00b7 "))
        }
    }

    private fun formatSize(bytes: Long): String {
        val gb = bytes / (1024.0 * 1024.0 * 1024.0)
        return if (gb >= 1.0) {
            String.format(Locale.US, "%.1f GB", gb)
        } else {
            String.format(Locale.US, "%.0f MB", bytes / (1024.0 * 1024.0))
        }
    }

    /** "linktype:hash" in lower case, or null when either part is blank. */
    @JvmStatic
    fun buildCacheKey(hash: String?, linkType: String?): String? {
        val h = hash?.trim().orEmpty()
        val t = linkType?.trim().orEmpty()
        if (h.isEmpty() || t.isEmpty()) return null
        return "${t.lowercase(Locale.ROOT)}:${h.lowercase(Locale.ROOT)}"
    }

    /**
     * A row of the track menus (audio tracks, subtitle tracks): the title, an optional format
     * suffix under it, an optional leading icon, a check mark when selected and an optional
     * chevron and trailing badge. Focus inverts the colours over [animMs]; the title keeps
     * [shadow] while unfocused. Both menus pass no icon, no chevron and no badge.
     */
    @JvmStatic
    @Composable
    fun OptionRow(
        title: String,
        subtitle: String? = null,
        icon: ImageVector?,
        selected: Boolean,
        showChevron: Boolean,
        badge: String? = null,
        shadow: Shadow = defaultTextShadow,
        animMs: Long,
        onClick: () -> Unit,
        modifier: Modifier,
    ) {
        var focused by remember { mutableStateOf(false) }
        val background by animateColorAsState(
            if (focused) Color.White else Color.Transparent,
            tween(animMs.toInt()),
            label = "optionRowBackground",
        )
        val content by animateColorAsState(
            if (focused) Color.Black else Color.White,
            tween(animMs.toInt()),
            label = "optionRowContent",
        )
        Row(
            modifier = modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(background)
                .onFocusChanged { focused = it.isFocused }
                .clickable(onClick = onClick)
                .padding(horizontal = 14.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (icon != null) {
                Icon(icon, contentDescription = null, tint = content, modifier = Modifier.size(20.dp))
                Spacer(Modifier.width(10.dp))
            }
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    color = content,
                    fontSize = 15.sp,
                    fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = TextStyle(shadow = if (focused) null else shadow),
                )
                if (!subtitle.isNullOrBlank()) {
                    Text(
                        text = subtitle,
                        color = content.copy(alpha = 0.7f),
                        fontSize = 12.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            if (!badge.isNullOrBlank()) {
                Spacer(Modifier.width(8.dp))
                Text(text = badge, color = content, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
            if (selected) {
                Spacer(Modifier.width(8.dp))
                Icon(Icons.Filled.Check, contentDescription = null, tint = content, modifier = Modifier.size(18.dp))
            }
            if (showChevron) {
                Spacer(Modifier.width(8.dp))
                Icon(Icons.Filled.ChevronRight, contentDescription = null, tint = content, modifier = Modifier.size(18.dp))
            }
        }
    }

    /**
     * A row of the subtitle panel: optional leading icon, the label, a check mark when
     * [isSelected] and a trailing chevron when [enabled] (the row opens another page). The row is
     * white when focused, tinted when [isHighlighted].
     */
    @JvmStatic
    @Composable
    fun SubtitlePanelRow(
        text: String,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        icon: ImageVector? = null,
        isHighlighted: Boolean = false,
        isSelected: Boolean = false,
        enabled: Boolean = false,
    ) {
        var focused by remember { mutableStateOf(false) }
        val background = when {
            focused -> Color.White
            isHighlighted -> Color.White.copy(alpha = 0.16f)
            else -> Color.Transparent
        }
        val content = if (focused) Color.Black else Color.White
        Row(
            modifier = modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(background)
                .onFocusChanged { focused = it.isFocused }
                .clickable(onClick = onClick)
                .padding(horizontal = 14.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (icon != null) {
                Icon(icon, contentDescription = null, tint = content, modifier = Modifier.size(20.dp))
                Spacer(Modifier.width(10.dp))
            }
            Text(
                text = text,
                color = content,
                fontSize = 15.sp,
                fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = TextStyle(shadow = if (focused) null else defaultTextShadow),
                modifier = Modifier.weight(1f),
            )
            if (isSelected) {
                Spacer(Modifier.width(8.dp))
                Icon(Icons.Filled.Check, contentDescription = null, tint = content, modifier = Modifier.size(18.dp))
            }
            if (enabled) {
                Spacer(Modifier.width(8.dp))
                Icon(Icons.Filled.ChevronRight, contentDescription = null, tint = content, modifier = Modifier.size(18.dp))
            }
        }
    }

    /**
     * A rounded option chip of the player's options rows. The selected chip is filled white, a
     * focused one gets a white outline; the label carries [shadow] while unfilled.
     */
    @JvmStatic
    @Composable
    fun SubtitleOptionChip(
        label: String,
        selected: Boolean,
        shadow: Shadow,
        onClick: () -> Unit,
        modifier: Modifier,
    ) {
        var focused by remember { mutableStateOf(false) }
        val shape = RoundedCornerShape(50)
        val filled = selected
        Box(
            modifier = modifier
                .clip(shape)
                .background(if (filled) Color.White else Color.White.copy(alpha = 0.12f))
                .border(if (focused) 2.dp else 0.dp, if (focused) Color.White else Color.Transparent, shape)
                .onFocusChanged { focused = it.isFocused }
                .clickable(onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 8.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = label,
                color = if (filled) Color.Black else Color.White,
                fontSize = 14.sp,
                fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                maxLines = 1,
                style = TextStyle(shadow = if (filled) null else shadow),
            )
        }
    }

    /**
     * The large round button in the centre of the phone player (play/pause, skip): the icon in a
     * translucent circle raised by [elevation] dp, with [text] under it. Selected or pressed-in
     * state fills the circle white; a disabled button is dimmed and ignores clicks.
     */
    @JvmStatic
    @Composable
    fun PhoneCenterPressableIcon(
        modifier: Modifier,
        enabled: Boolean,
        onClick: () -> Unit,
        selected: Boolean,
        icon: ImageVector,
        text: String,
        elevation: Float,
    ) {
        val alpha = if (enabled) 1f else 0.4f
        Column(
            modifier = modifier,
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Box(
                modifier = Modifier
                    .size(64.dp)
                    .shadow(elevation.dp, CircleShape)
                    .clip(CircleShape)
                    .background(if (selected) Color.White.copy(alpha = alpha) else Color.Black.copy(alpha = 0.45f * alpha))
                    .clickable(enabled = enabled, onClick = onClick),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    icon,
                    contentDescription = text,
                    tint = (if (selected) Color.Black else Color.White).copy(alpha = alpha),
                    modifier = Modifier.size(36.dp),
                )
            }
            if (text.isNotEmpty()) {
                Text(
                    text = text,
                    color = Color.White.copy(alpha = alpha),
                    fontSize = 12.sp,
                    maxLines = 1,
                    style = TextStyle(shadow = defaultTextShadow),
                )
            }
        }
    }

    /**
     * The subtitle options of the player's subtitle panel: the Style chips ([styleNames]) beside the
     * Strip SDH chips ([audioLabels]), each column drawn by ChromeOptionsRowLambda; Left and Right
     * move between the columns.
     */
    @JvmStatic
    @Composable
    fun SubtitleOptionRows(settings: VideoPlayerSettings) {
        val style = remember { styleNames.map { FocusRequester() } }
        val strip = remember { audioLabels.map { FocusRequester() } }
        Row(Modifier.padding(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(24.dp)) {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text("Style", color = Color.White, fontSize = 14.sp)
                ChromeOptionsRowLambda(settings, style, style, strip, 0)(this, currentComposer, 0)
            }
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text("Strip SDH", color = Color.White, fontSize = 14.sp)
                ChromeOptionsRowLambda(settings, strip, style, strip, 1)(this, currentComposer, 0)
            }
        }
    }

    /**
     * A row of the links panel: the source name over its summary, with the resolution badge at the
     * end. The current link is outlined; focus fills the row white.
     */
    @JvmStatic
    @Composable
    fun linksPanelListRow(
        label: String,
        resolution: String,
        summary: AnnotatedString,
        isCurrent: Boolean,
        onClick: () -> Unit,
        modifier: Modifier,
    ) {
        var focused by remember { mutableStateOf(false) }
        val shape = RoundedCornerShape(10.dp)
        val content = if (focused) Color.Black else Color.White
        Row(
            modifier = modifier
                .fillMaxWidth()
                .clip(shape)
                .background(if (focused) Color.White else Color.White.copy(alpha = 0.08f))
                .border(if (isCurrent) 2.dp else 0.dp, if (isCurrent) Color.White else Color.Transparent, shape)
                .onFocusChanged { focused = it.isFocused }
                .clickable(onClick = onClick)
                .padding(horizontal = 14.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = label,
                    color = content,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                if (summary.isNotEmpty()) {
                    Text(
                        text = summary,
                        color = content.copy(alpha = 0.7f),
                        fontSize = 12.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            Spacer(Modifier.width(12.dp))
            Text(
                text = resolution,
                color = content,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier
                    .border(1.dp, content.copy(alpha = 0.6f), RoundedCornerShape(4.dp))
                    .padding(horizontal = 6.dp, vertical = 2.dp),
            )
        }
    }

    /**
     * The links panel for a manual pick (auto link select off): the scraped links of the title in
     * the filters' order, listed by LinksListContent (one [linksPanelListRow] each), beside the dimmed
     * player. A row resolves its link through its debrid service (PlaybackLinkLoader) and the player
     * plays it; one link resolves at a time. [isScraping] says more links may still come.
     * [isLikelyAnime] goes to the resolve, and on a TV
     * ([isTelevision]) the first row takes the focus and left and right stay in the panel. [onClose] closes the panel; the loader calls
     * it and then [onPicked] once the picked link plays.
     */
    @JvmStatic
    @Composable
    fun ManualBellebexLinksOverlay(
        links: List<CachedLinkResult>,
        isScraping: Boolean,
        mediaType: String,
        season: Int,
        episode: Int,
        visible: Boolean,
        openSubtitlesContext: OpenSubtitlesPlaybackContext?,
        isLikelyAnime: Boolean,
        isTelevision: Boolean,
        showProvider: Boolean,
        dismissible: Boolean,
        viewModel: PlayerViewModel,
        onClose: () -> Unit,
        onPicked: () -> Unit,
    ) {
        if (!visible) return
        val scope = rememberCoroutineScope()
        val settings by AppStateHolder.uiStateFlow.collectAsState()
        // The link being resolved (LoadedStream); PlaybackLinkLoader clears it when done.
        val resolving = remember { mutableStateOf<Any?>(null) }
        val firstRow = remember { FocusRequester() }
        Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.55f))) {
            Column(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .fillMaxHeight()
                    .width(440.dp)
                    .background(Color(0xF0161616))
                    .padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Choose a link", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                    if (dismissible) {
                        Text(
                            "Close",
                            color = Color.White,
                            fontSize = 14.sp,
                            modifier = Modifier.clip(RoundedCornerShape(6.dp)).clickable(onClick = onClose).padding(6.dp),
                        )
                    }
                }
                val status = when {
                    links.isEmpty() && isScraping -> "Searching for links\u2026"
                    links.isEmpty() -> "No links found"
                    isScraping -> "${links.size} links \u00b7 searching for more\u2026"
                    else -> "${links.size} links"
                }
                Text(status, color = Color.White.copy(alpha = 0.7f), fontSize = 13.sp)
                // The first row takes the focus through the list's requester.
                val auto = settings.autoLinkSelect
                LazyColumn(
                    modifier = Modifier.focusRequester(firstRow),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    content = LinksListContent(
                        links, scope, mediaType, openSubtitlesContext, season, episode, isLikelyAnime,
                        auto.preferAtmos, auto.preferDV, auto.preferHDR, auto.prefer3D,
                        ScrapeManager.sourceRepository, app.autoplay.httpClient, viewModel, onClose, onPicked,
                        links, resolving,
                    ),
                )
            }
        }
        val hasLinks = links.isNotEmpty()
        LaunchedEffect(isTelevision, hasLinks) {
            // Asked 48 ms on: in the frame that first draws the panel the list's requester is not attached yet.
            if (isTelevision && hasLinks) focusRequestCoroutine(firstRow)
        }
    }

    /** An icon button of the player's bottom control bar with its label under it. */
    @JvmStatic
    @Composable
    fun BottomControlButton(
        icon: ImageVector,
        label: String,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
    ) {
        var focused by remember { mutableStateOf(false) }
        val alpha = if (enabled) 1f else 0.4f
        Column(
            modifier = modifier
                .clip(RoundedCornerShape(10.dp))
                .background(if (focused) Color.White else Color.Transparent)
                .onFocusChanged { focused = it.isFocused }
                .clickable(enabled = enabled, onClick = onClick)
                .padding(horizontal = 10.dp, vertical = 6.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            val content = (if (focused) Color.Black else Color.White).copy(alpha = alpha)
            Icon(icon, contentDescription = label, tint = content, modifier = Modifier.size(24.dp))
            Text(text = label, color = content, fontSize = 11.sp, maxLines = 1)
        }
    }

    /** Hint shown after the first back press in the player: a second press leaves playback. */
    @JvmStatic
    @Composable
    fun VideoPlayerDoubleBackExitHintCard() {
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(Color.Black.copy(alpha = 0.8f))
                .padding(horizontal = 20.dp, vertical = 12.dp),
        ) {
            Text(text = "Press back again to exit", color = Color.White, fontSize = 15.sp)
        }
    }

    /**
     * The seek bar: a slider at [progress] (0..1) reporting drags to [onSeekChange], drawn with
     * [colors] and the small SliderStyle thumb moved by [thumbOffset] and faded to [thumbAlpha].
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @JvmStatic
    @Composable
    fun seekProgressSlider(
        progress: () -> Float,
        onSeekChange: (Float) -> Unit,
        colors: SliderColors,
        interactionSource: MutableInteractionSource,
        thumbOffset: Float,
        thumbAlpha: Float,
    ) {
        val thumb = remember(interactionSource, thumbOffset, thumbAlpha, colors) {
            SliderStyle(interactionSource, thumbOffset, thumbAlpha, colors)
        }
        Slider(
            value = progress().coerceIn(0f, 1f),
            onValueChange = onSeekChange,
            modifier = Modifier.fillMaxWidth(),
            colors = colors,
            interactionSource = interactionSource,
            thumb = { thumb(it) },
            track = { SliderDefaults.Track(sliderState = it, colors = colors, thumbTrackGapSize = 0.dp, drawStopIndicator = null) },
        )
    }

    /**
     * Back press in the player: the first press shows the exit hint ([visibleState]) and starts a
     * two-second window; a second press inside it hides the hint and runs [onFinished].
     */
    @JvmStatic
    fun handleTap(
        onFinished: () -> Unit,
        countState: MutableIntState,
        timeState: MutableLongState,
        visibleState: MutableState<*>,
    ) {
        @Suppress("UNCHECKED_CAST")
        val visible = visibleState as MutableState<Boolean>
        val now = SystemClock.uptimeMillis()
        if (countState.intValue >= 1 && now - timeState.longValue <= 2_000L) {
            countState.intValue = 0
            visible.value = false
            onFinished()
        } else {
            countState.intValue = 1
            timeState.longValue = now
            visible.value = true
        }
    }

    /** Logs the sources shown in the expanded sources panel. */
    @JvmStatic
    fun logSourcesPanel(sources: List<*>) {
        Log.i("DsPlay", "sources panel: ${sources.size} source(s)")
        for ((i, source) in sources.withIndex()) {
            Log.i("DsPlay", "  #$i $source")
        }
    }
}

/** Error text when the source host throttles requests (HTTP 429). */
const val throttlingMessage: String = "The source is rate limiting playback. Wait a moment or try another link."

/** Error text when playback fails to start. */
const val playerErrorMessage: String = "The video did not start. Try another link."
