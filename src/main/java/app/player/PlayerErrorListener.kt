/*
 * Reacts to ExoPlayer errors and play-state changes, sending each error down the first recovery
 * path it qualifies for and then returning. The paths, in order, are: a dead-source check for
 * retryable HTTP errors near the start; a PlaybackStarter retry for decoder, out-of-memory or
 * video format errors, at most once per 60 seconds; a one-time PlayerStartTask rebuild for audio
 * renderer errors; a switch to another audio track; the fallback callback near the end; a
 * DelayedCheckRunnable for HTTP 429; and finally the error panel. The cooldown time, tried tracks
 * and one-shot flags are held in the passed-in holders, so they persist across errors.
 */
package app.player

import android.content.Context
import android.media.MediaCodec
import android.os.Handler
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.ExoPlayer
import app.autoplay.DsPlayLog
import app.home.PlayerUiState
import app.home.ScraperResultsState
import app.home.SettingsState
import app.home.AppStateHolder
import com.ralvonia.tv.PlayerViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.jvm.functions.Function1
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * The constructor takes shared holders, not copies. Writes to lastRetryTime, triedTracks,
 * retryOnceFlag and errorState are seen by every other holder of the same objects, including the
 * tasks posted below.
 */
class PlayerErrorListener(
    val player: ExoPlayer,
    val context: Context,
    val retryCounter: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
    val pausedFlag: AtomicBoolean,
    val viewModel: PlayerViewModel,
    val linkId: String,
    val deadSourceCheck: State<Any?>,
    val mainHandler: Handler,
    val retryOnceFlag: AtomicBoolean,
    val triedTracks: MutableSet<Int>,
    val fallbackRef: AtomicReference<Any?>,
    val defaultName: String,
    val errorDismissed: MutableState<Boolean>,
    val lastRetryTime: MutableState<Long?>,
    val recovering: AtomicBoolean,
    val retryRequest: DolbyVisionMode,
    val isLiveStream: Boolean,
    val selectionState: State<SettingsState>,
    val playlistState: State<ScraperResultsState>,
    val linkState: State<PlayerUiState>,
    val errorState: MutableState<Any?>,
    val retryState: MutableState<ExoPlayer?>,
    val progressState: MutableState<Boolean>,
) : Player.Listener {
    /**
     * Branch order matters, because each handled branch returns early. An error that matches
     * several tests is treated only by the first one.
     */
    override fun onPlayerError(error: PlaybackException) {
        DsPlayLog.log("player error ${error.errorCodeName}: ${error.message?.take(100)}")
        // Only errors that PlaybackUtils classes as retryable HTTP reach the dead-source test, and
        // only within the first 5 seconds of playback.
        if (PlaybackUtils.isRetryableHttpError(error)) {
            // Treat as dead only if we are still very close to the start.
            if (player.currentPosition < 5_000L) {
                // This is an unchecked cast. If deadSourceCheck holds anything other than a
                // function of Long, it throws at the invoke below rather than here.
                @Suppress("UNCHECKED_CAST")
                val check = deadSourceCheck.value as Function1<Long, Boolean>
                val playbackPositionMs = player.currentPosition.coerceAtLeast(0L)
                // A true result ends error handling: the overlay flag is cleared and no retry or
                // panel follows. A false result falls through to the generic checks.
                if (check.invoke(playbackPositionMs)) {
                    DsPlayLog.log("dead source: trying the next link")
                    PlaybackUtils.setFlagState(errorDismissed, false)
                    PlaybackUtils.keepScreenOn(context, retryCounter, 128, player)
                    return
                }
            }
        }

        // Only retry if at least 60 seconds passed since the last retry attempt.
        val currentTime = System.currentTimeMillis()
        val lastRetry = lastRetryTime.value
        // Long.MAX_VALUE stands for never retried. For example, a last retry at 1,000,000 ms and a
        // current time of 1,045,000 ms give 45,000 ms, below 60,000, so no retry.
        val timeSinceLastRetry = if (lastRetry != null) currentTime - lastRetry else Long.MAX_VALUE
        val canRetry = lastRetry == null || timeSinceLastRetry >= 60_000L

        // Check for retryable error conditions
        val exoError = error as? ExoPlaybackException
        // Source-type errors only. The message test looks at the error and its direct cause, while
        // the class-name test looks only at the direct cause.
        val isDecoderError =
            exoError?.type == ExoPlaybackException.TYPE_SOURCE &&
                (
                    run {
                        // Null messages become empty strings, so the contains checks never see
                        // null. The newline keeps the two texts from joining into a false match.
                        val errorMessage = (error.message ?: "") + "\n" + (error.cause?.message ?: "")
                        errorMessage.contains("Network stalled", ignoreCase = true) ||
                            errorMessage.contains("CodecId is missing in TrackEntry", ignoreCase = true) ||
                            errorMessage.contains("No valid varint length mask found", ignoreCase = true) ||
                            errorMessage.contains("Invalid integer size", ignoreCase = true) ||
                            errorMessage.contains("Invalid float size", ignoreCase = true)
                    } ||
                        error.cause?.javaClass?.name?.contains("UnexpectedLoaderException", ignoreCase = true) == true
                )
        // Unlike the decoder test, this walks the whole cause chain and looks for an
        // OutOfMemoryError at any depth.
        val isCacheOom =
            exoError?.type == ExoPlaybackException.TYPE_SOURCE &&
                generateSequence<Throwable>(error) { it.cause }.any { it is OutOfMemoryError }
        // Renderer-type errors only. With a known format, the sample MIME type must start with
        // video/ and there must be codec evidence in the cause chain or the message. Without a
        // format, only the message text of the error and its direct cause is searched.
        val isVideoFormatError =
            exoError?.type == ExoPlaybackException.TYPE_RENDERER &&
                run {
                    val rendererFormat = exoError.rendererFormat
                    if (rendererFormat != null) {
                        rendererFormat.sampleMimeType?.startsWith("video/", ignoreCase = false) == true &&
                            (
                                generateSequence<Throwable>(error) {
                                    it.cause
                                }.any { t ->
                                    val name = t.javaClass.name
                                    name.contains("MediaCodecVideoDecoderException", ignoreCase = true) ||
                                        name.contains("CodecException", ignoreCase = true) ||
                                        t is MediaCodec.CodecException
                                } ||
                                    (error.message ?: "").contains("MediaCodecVideoRenderer", ignoreCase = true)
                            )
                    } else {
                        val errorMessage = (error.message ?: "") + "\n" + (error.cause?.message ?: "")
                        (
                            errorMessage.contains("MediaCodecVideoRenderer", ignoreCase = true) ||
                                errorMessage.contains("MediaCodecVideoDecoderException", ignoreCase = true)
                        )
                    }
                }

        // Only retry for format errors if cooldown period has passed
        if (canRetry && (isDecoderError || isCacheOom || isVideoFormatError)) {
            val playbackPositionMs = player.currentPosition.takeIf { it >= 0L } ?: 0L
            val shouldPlay = !player.playWhenReady
            // The time is stored before posting, so a second error that arrives before the restart
            // runs is already inside the 60-second window.
            lastRetryTime.value = currentTime
            // The restart is posted, not run inline, so it happens after this callback returns, on
            // the thread behind mainHandler.
            mainHandler.post(PlaybackStarter(recovering, triedTracks, player, linkId, playbackPositionMs, shouldPlay, errorDismissed, context, retryCounter))
            return
        }

        // Audio renderer errors that report a supported format are retried once.
        if (PlaybackUtils.isAudioRendererError(error) &&
            generateSequence<Throwable>(error) { it.cause }.take(16).any { it.message.orEmpty().contains("format_supported=YES", ignoreCase = true) } &&
            !retryOnceFlag.getAndSet(true)
        ) {
            // getAndSet is the last condition, so the one-shot flag is used up only by an audio
            // renderer error whose first 16 chained messages include format_supported=YES. A later
            // error of that kind falls through to track switching.
            val playbackPositionMs = player.currentPosition.takeIf { it >= 0L } ?: 0L
            val shouldPlay = !player.playWhenReady
            // The rebuild task gets the same retryOnceFlag, triedTracks, lastRetryTime and state
            // holders, so whatever it records is visible to this listener's later calls.
            mainHandler.post(
                PlayerStartTask(
                    recovering,
                    player,
                    context,
                    retryRequest,
                    isLiveStream,
                    linkId,
                    playbackPositionMs,
                    shouldPlay,
                    errorDismissed,
                    retryState,
                    retryCounter,
                    pausedFlag,
                    viewModel,
                    deadSourceCheck,
                    mainHandler,
                    retryOnceFlag,
                    triedTracks,
                    fallbackRef,
                    defaultName,
                    lastRetryTime,
                    selectionState,
                    playlistState,
                    linkState,
                    errorState,
                    progressState,
                ),
            )
            return
        }
        // Other audio renderer errors: try switching to another audio track.
        if (PlaybackUtils.isAudioRendererError(error)) {
            // This is a snapshot of the tracks at error time. It is read again inside the
            // current-index search below.
            val tracks = player.currentTracks
            // Every supported track of every audio group is flattened into one list. Positions in
            // this list are the indices stored in triedTracks and used in preferred.
            val audioCandidates =
                tracks.groups
                    .filter { it.type == C.TRACK_TYPE_AUDIO }
                    .flatMap { group ->
                        (0 until group.length)
                            .filter { group.isTrackSupported(it) }
                            .map { trackIndex ->
                                SelectableTrackItem(
                                    trackGroup = group.mediaTrackGroup,
                                    trackIndex = trackIndex,
                                    titleLine = PlaybackUtils.buildAudioLabel(group.getTrackFormat(trackIndex)),
                                    inlineFormatSuffix = "",
                                )
                            }
                    }
            // With one candidate or none there is nothing to switch to, and handling falls through
            // to the end-of-media and HTTP checks.
            if (audioCandidates.size > 1) {
                val settingsState = AppStateHolder.uiStateFlow.value
                val videoSettings = settingsState.videoPlayer
                val primaryLang = PlaybackUtils.toLowerCaseTrimmed(videoSettings.primaryAudioLanguage)
                val secondaryLang = PlaybackUtils.toLowerCaseTrimmed(videoSettings.secondaryAudioLanguage)
                // A hard cast that throws if the view model's state is not a PlayerUiState.
                val uiState = viewModel.uiState.value as PlayerUiState
                val originalLang = PlaybackUtils.toLowerCaseTrimmed(uiState.progressMeta?.originalLanguage.orEmpty())
                // preferred holds indices into audioCandidates, ordered by language preference.
                // The walk below moves through this order.
                val preferred = PlaybackUtils.selectPreferredTracks(primaryLang, secondaryLang, originalLang, audioCandidates)

                // Find currently selected index (null if none is selected).
                val currentIndex =
                    audioCandidates.indexOfFirst { item ->
                        player.currentTracks.groups.firstOrNull {
                            // A candidate counts as current when the audio group with the same
                            // media track group reports its track index as selected. A result of
                            // -1 becomes null.
                            it.type == C.TRACK_TYPE_AUDIO &&
                                it.mediaTrackGroup == item.trackGroup
                        }?.isTrackSelected(item.trackIndex) == true
                    }.takeIf { it >= 0 }

                // Walk the preferred order onwards from the current track, skipping tried
                // candidates and those rejected by the link filtering settings.
                var nextAudioIndex: Int? = currentIndex
                // Each pass marks the current index as tried, then takes the next untried index
                // after it in preferred, or else the first untried one. The loop stops with that
                // candidate when matchesFormatPreferences returns false for it. When it returns
                // true, the candidate is marked tried and the walk goes on. The loop ends with
                // null once preferred is empty or fully tried. For example, with preferred [2,0,1]
                // and current 0, the first candidate is 1; if 1 passes the filter, the next pass
                // wraps around to 2.
                while (true) {
                    val current = nextAudioIndex
                    nextAudioIndex =
                        if (preferred.isNotEmpty()) {
                            run next@{
                                // On the first pass, current is the selected track, or null if
                                // none is selected. On later passes, it is the previous candidate.
                                if (current != null && current >= 0) {
                                    triedTracks += current
                                    val position = preferred.indexOf(current)
                                    if (position >= 0) {
                                        for (k in position + 1 until preferred.size) {
                                            val candidateIdx = preferred[k]
                                            if (!triedTracks.contains(candidateIdx)) return@next candidateIdx
                                        }
                                    }
                                }
                                // Wraps around to the earliest untried index in preferred order,
                                // which also covers a current index that is missing from
                                // preferred.
                                preferred.firstOrNull { !triedTracks.contains(it) }
                            }
                        } else {
                            null
                        }
                    // The loop always ends: every continuing pass adds one more index to
                    // triedTracks, and preferred is finite.
                    val candidate = nextAudioIndex ?: break
                    if (!PlaybackUtils.matchesFormatPreferences(audioCandidates[candidate], selectionState.value.linkFiltering)) break
                    triedTracks += candidate
                }
                if (nextAudioIndex != null) {
                    val playbackPositionMs = player.currentPosition.takeIf { it >= 0L } ?: 0L
                    val shouldPlay = player.playWhenReady
                    PlaybackUtils.applyTrackOverride(player, audioCandidates, nextAudioIndex, C.TRACK_TYPE_AUDIO)
                    // After an error the player needs prepare() again before it can play. The seek
                    // then restores the position that was saved before the override.
                    player.prepare()
                    player.seekTo(playbackPositionMs)
                    player.playWhenReady = shouldPlay
                    PlaybackUtils.keepScreenOn(context, retryCounter, 128, player)
                    return
                }
            }
        }

        // Find the link that is currently playing.
        val link =
            (playlistState.value)
                .links
                .firstOrNull {
                    // The hash and provider key are read again for each link. If either is blank,
                    // no link matches and fileName stays null.
                    val hash = (linkState.value).currentLinkHash?.trim()?.toString() ?: ""
                    val source = (linkState.value).currentBellebexProviderKey?.trim()?.toString() ?: ""
                    !hash.isBlank() && !source.isBlank() &&
                        it.hash == hash && it.linkType.equals(source, ignoreCase = true)
                }
        // fileName is only used as the Crashlytics file-name key below.
        val fileName = link?.let { PlaybackUtils.sourceLabel(it) }
        run {
            val duration = player.duration
            if (duration != C.TIME_UNSET && duration > 0L) {
                val playbackPositionMs = player.currentPosition.takeIf { it >= 0L } ?: 0L
                // Almost finished means within 3 seconds of the end. For example, a duration of
                // 3,600,000 ms and a position of 3,597,500 ms qualify, because the threshold is
                // 3,597,000 ms.
                val isAlmostFinished = playbackPositionMs >= duration - 3000L
                if (isAlmostFinished) {
                    // An unchecked cast. With no callback stored, handling falls through to the
                    // HTTP checks.
                    val autoNext = fallbackRef.get() as (() -> Unit)?
                    if (autoNext != null) {
                        mainHandler.post {
                            // recovering is checked when the posted block runs, not when it is
                            // posted, so a recovery that starts in between stops the auto-advance.
                            if (!recovering.get()) { PlaybackUtils.setFlagState(errorDismissed, false); autoNext() }
                        }
                        PlaybackUtils.keepScreenOn(context, retryCounter, 128, player)
                        return
                    }
                }
            }
        }

        // Check if this is an HTTP 429 (rate limit) error
        val http429Exception = generateSequence<Throwable>(error) { it.cause }.filterIsInstance<HttpDataSource.InvalidResponseCodeException>().firstOrNull()

        if (http429Exception != null && http429Exception.responseCode == 429) {
            val playbackPositionMs = player.currentPosition.takeIf { it >= 0L } ?: 0L

            // The rate-limit path shows no panel here. The posted runnable gets the dead-source
            // check (possibly null), the position and the overlay holders.
            mainHandler.post(
                DelayedCheckRunnable(recovering, (deadSourceCheck.value as ((Long) -> Boolean)?), playbackPositionMs, errorDismissed, errorState),
            )

            PlaybackUtils.keepScreenOn(context, retryCounter, 128, player)
            return
        }

        // Check if this is an HTTP 4xx client error
        val existingHttpException =
            generateSequence<Throwable>(error) { it.cause }
                .filterIsInstance<HttpDataSource.InvalidResponseCodeException>()
                .firstOrNull()

        // The range 400..499 includes 429, but 429 has already returned above, so here it means
        // other client errors.
        val isHttpClientError = existingHttpException != null && existingHttpException.responseCode in 400..499

        // Expected source failures (client errors, NoExceedsCapabilities, timeouts) are not reported to Firebase.
        if (!isHttpClientError && !PlaybackUtils.isNoExceedsCapabilities(error) && !PlaybackUtils.isExoTimeout(error)) {
            // Playback-stage error: log to Firebase with full context
            val finalFileName = fileName ?: linkState.value.playbackTitleOverride ?: defaultName
            val playbackPositionMs = player.currentPosition.takeIf { it >= 0L } ?: 0L
            val currentLinkHash = linkState.value.currentLinkHash

            // runCatching swallows any exception from Crashlytics, so reporting can never make the
            // error callback itself throw.
            runCatching {
                FirebaseCrashlytics
                    .getInstance()
                    .apply {
                        setCustomKey("player_error_screen", "VideoPlayerScreen")
                        setCustomKey("player_error_phase", "playback")
                        setCustomKey("player_error_file_name", finalFileName)
                        setCustomKey("player_error_position_ms", playbackPositionMs)
                        setCustomKey("player_error_link_hash", currentLinkHash ?: "")
                        recordException(error)
                    }
            }
        }
        // Posting keeps this state write on the thread behind mainHandler. This is the only branch
        // that sets errorDismissed to true; the early exits above set it to false.
        mainHandler.post {
            errorState.value = PlaybackUtils.defaultPanelStyle
            PlaybackUtils.setFlagState(errorDismissed, true)
        }

        PlaybackUtils.keepScreenOn(context, retryCounter, 128, player)
    }

    override fun onPlayWhenReadyChanged(
        playWhenReady: Boolean,
        reason: Int,
    ) {
        PlaybackUtils.keepScreenOn(context, retryCounter, 128, player)
        // Report the playback checkpoint; the play state is null while paused with the paused flag set.
        val engineReportedPlaying = if (!playWhenReady && pausedFlag.get()) null else playWhenReady
        viewModel.updatePlaybackCheckpoint(player.currentPosition, engineReportedPlaying, linkId)
    }

    /**
     * Playback-state changes only refresh the keep-screen-on handling and leave the checkpoint
     * alone.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        PlaybackUtils.keepScreenOn(context, retryCounter, 128, player)
    }
}
