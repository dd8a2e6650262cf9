/*
 * Starts a fresh playback on whatever thread runs it, unless cancelled was already set. It
 * releases any previous player and clears the holder. When frame-rate matching is on and playback
 * is not tunneled, it may ask the window for a display mode at the same resolution that suits
 * baseFrameRate. It then builds an ExoPlayer, attaches error and analytics listeners that share
 * the same flags and holders, and prepares cleanUrl. It seeks to the start position and publishes
 * the player in playerHolderState. Cancellation is checked once on entry, so a cancel that arrives
 * mid-run does not stop the run but is still visible to the listeners.
 */
package app.player

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import app.home.PlayerUiState
import app.home.ScraperResultsState
import app.home.SettingsState
import com.ralvonia.tv.PlayerViewModel
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import kotlin.math.abs

class PlaybackStartTask(
    private val cancelled: AtomicBoolean,
    private val context: Context,
    private val isFrameRateMatchEnabled: Boolean,
    private val isTunneled: Boolean,
    private val baseFrameRate: Float,
    private val capabilities: DolbyVisionMode,
    private val isSdiEnabled: Boolean,
    private val dtsSupported: Boolean,
    private val extensionsDisabledFallback: AtomicBoolean,
    private val atmosSupported: AtomicBoolean,
    private val cleanUrl: String,
    private val startPositionMs: Long?,
    private val playWhenReady: Boolean,
    private val playerHolderState: MutableState<ExoPlayer?>,
    private val prefetchingState: MutableState<Boolean>,
    private val controllerRef: Ref.ObjectRef<Any?>,
    private val hasCheckpointState: AtomicBoolean,
    private val viewModel: PlayerViewModel,
    private val uiState: State<Any?>,
    private val mainHandler: Handler,
    private val playbackFallbackApplied: AtomicBoolean,
    private val onFallback: MutableSet<Int>,
    private val firstFrameRendered: AtomicReference<Any?>,
    private val playerTag: String,
    private val isDolbyVisionMeta: MutableState<Long?>,
    private val dolbyVisionEnabled: State<SettingsState>,
    private val isTv: State<ScraperResultsState>,
    private val httpDataSourceFactory: State<PlayerUiState>,
    private val effectiveCc: MutableState<Any?>,
    private val isTunnelingInternal: MutableState<Boolean>,
    private val safePlaybackError: MutableState<Boolean>,
    private val startFlagState: MutableState<Boolean>
) : Runnable {
    override fun run() {
        if (!cancelled.get()) {
            // The old player is stopped and released before the holder is cleared, so two players
            // never decode at once.
            val p = playerHolderState.value
            if (p != null) {
                PlaybackUtils.stopAndRelease(p)
            }
            playerHolderState.value = null
            PlaybackUtils.setFlagState(prefetchingState, false)
            // When no Activity is found, the window is unreachable and all display-mode work below
            // is skipped.
            var activity: Activity? = ConnectivityUtils.findActivity(context)
            if (isFrameRateMatchEnabled && !isTunneled) {
                if (baseFrameRate > 0.0f && activity != null) {
                    var numCur = ConnectivityUtils.normalizeRate(baseFrameRate)
                    try {
                        // Near 24 fps: choose between 23.976 Hz and 24 Hz depending on what the display offers
                        if (numCur in 23.5f..24.5f) {
                            val window = activity.window
                            if (window != null) {
                                val decorView = window.decorView
                                val display = decorView.display
                                if (display != null) {
                                    val currentMode = display.mode
                                    val supportedModes = display.supportedModes
                                    // Only modes with the current physical width and height are
                                    // considered, so changing the rate never changes the
                                    // resolution.
                                    val sameResolution = supportedModes.filter { mode ->
                                        mode.physicalWidth == currentMode.physicalWidth && mode.physicalHeight == currentMode.physicalHeight
                                    }
                                    if (sameResolution.isNotEmpty()) {
                                        val hasCinema = ConnectivityUtils.findModeForRate(sameResolution, 23.976025f) != null
                                        val has24p = ConnectivityUtils.findModeForRate(sameResolution, 24.0f) != null
                                        // Example: with numCur 23.98 and both modes present, the
                                        // gap to 23.976025 is about 0.004 and the gap to 24 is
                                        // 0.02, so 23.976025 wins. If only 24 Hz exists, 24 is
                                        // used. If only the cinema rate exists, that rate is used.
                                        // If neither exists, numCur is left as normalized.
                                        if (hasCinema && has24p) {
                                            numCur = if (abs(numCur - 23.976025f) <= abs(numCur - 24.0f)) 23.976025f else 24.0f
                                        } else if (!hasCinema) {
                                            if (has24p) {
                                                numCur = 24.0f
                                            }
                                        } else {
                                            numCur = 23.976025f
                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                    // If the 24 fps refinement threw, its exception was swallowed and numCur keeps
                    // the last value assigned before the failure.
                    if (!(numCur <= 0.0f)) {
                        try {
                            val window = activity.window
                            if (window != null) {
                                val decorView = window.decorView
                                val display = decorView.display
                                if (display != null) {
                                    val supportedModes = display.supportedModes
                                    val currentMode = display.mode
                                    if (supportedModes.size > 1) {
                                        val sameResolution = supportedModes.filter { mode ->
                                            mode.physicalWidth == currentMode.physicalWidth && mode.physicalHeight == currentMode.physicalHeight
                                        }
                                        // A switch needs at least two modes at this resolution to
                                        // choose from.
                                        if (sameResolution.size > 1) {
                                            // Prefer an exact rate, then a 2x or 2.5x multiple, then the closest rate
                                            val exactMode = ConnectivityUtils.findModeForRate(sameResolution, numCur)
                                            val doubleMode = ConnectivityUtils.findModeForRate(sameResolution, 2.0f * numCur)
                                            val pulldownMode = ConnectivityUtils.findModeForRate(sameResolution, 2.5f * numCur)
                                            val closestMode = sameResolution.minByOrNull { mode -> ConnectivityUtils.rateDistance(mode.refreshRate, numCur) }
                                            // Example: numCur 25 with 50 Hz and 60 Hz modes has no
                                            // exact match but a 2x match, so 50 Hz is chosen. With
                                            // numCur 24 on a 60 Hz-only set, the 2.5x match of 60
                                            // is chosen. Otherwise the mode with the smallest
                                            // rateDistance is used.
                                            val bestMode = exactMode ?: doubleMode ?: pulldownMode ?: closestMode ?: currentMode
                                            val changed = bestMode.modeId != currentMode.modeId
                                            if (changed) {
                                                ConnectivityUtils.saveOriginalMode()
                                                // display.mode is still the pre-switch mode here
                                                // because the new preference has not been applied
                                                // yet, and an id that is already stored is not
                                                // overwritten.
                                                if (ConnectivityUtils.originalModeId == null) {
                                                    ConnectivityUtils.originalModeId = display.mode.modeId
                                                }
                                            }
                                            // The attributes object is assigned back to the window
                                            // because editing the returned LayoutParams alone does
                                            // not apply the preferred mode.
                                            val attributes = window.attributes
                                            if (attributes != null) {
                                                attributes.preferredDisplayModeId = bestMode.modeId
                                                window.attributes = attributes
                                            }
                                            if (changed) {
                                                ConnectivityUtils.restoreOriginalMode()
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (e2: Exception) {
                            // Any failure while picking or applying a mode falls back to
                            // restoreOriginalMode.
                            ConnectivityUtils.restoreOriginalMode()
                        }
                    }
                }
            }
            val player = PlayerFactory.createPlayer(context, capabilities, isSdiEnabled, dtsSupported)
            // Fallback is flagged only when Dolby Vision is NONE and atmosSupported is already
            // true.
            val useFallback = capabilities == DolbyVisionMode.NONE && atmosSupported.get()
            extensionsDisabledFallback.set(useFallback)
            val mediaItem = MediaItem.fromUri(Uri.parse(cleanUrl))

            // The error listener is attached before prepare so that errors raised during
            // preparation reach it. It also receives cancelled and playerHolderState, so it shares
            // state with this task and with the caller.
            player.addListener(
                PlayerErrorListener(
                    player,
                    context,
                    controllerRef,
                    hasCheckpointState,
                    viewModel,
                    cleanUrl,
                    uiState,
                    mainHandler,
                    playbackFallbackApplied,
                    onFallback,
                    firstFrameRendered,
                    playerTag,
                    prefetchingState,
                    isDolbyVisionMeta,
                    cancelled,
                    capabilities,
                    isSdiEnabled,
                    dolbyVisionEnabled,
                    isTv,
                    httpDataSourceFactory,
                    effectiveCc,
                    playerHolderState,
                    isTunnelingInternal
                )
            )
            player.addAnalyticsListener(FfmpegDecoderListener(mainHandler, cancelled, isTunnelingInternal))
            player.repeatMode = 0
            player.setMediaItem(mediaItem)
            player.prepare()
            // Only a positive start position causes a seek; null or 0 leaves the player at its
            // default start.
            if (startPositionMs != null && startPositionMs > 0) {
                player.seekTo(startPositionMs)
            }
            player.playWhenReady = playWhenReady
            // The player is published only after it is configured and prepared, so observers of
            // playerHolderState get a ready instance.
            playerHolderState.value = player
            PlaybackUtils.keepScreenOn(context, controllerRef, 128, player)
            // Clearing the error flag and startFlagState marks this start attempt as finished.
            PlaybackUtils.setBooleanState(safePlaybackError, false)
            startFlagState.value = false
        }
    }
}
