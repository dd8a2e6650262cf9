/*
 * Runnable that replaces a running player with a newly built one for a given URL. It clears the
 * pending flag, detaches and releases the old player, then builds a new one through PlayerFactory
 * with extension decoders preferred. It attaches an error listener and an FFmpeg decoder listener
 * that share the same cancellation flag, handler and status state. Finally it sets the media item,
 * prepares, seeks if needed and publishes the player to playerState.
 */
package app.player

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.view.WindowManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.home.PlayerUiState
import app.home.ScraperResultsState
import app.home.SettingsState
import com.ralvonia.tv.PlayerViewModel
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

/**
 * Runnable that releases [oldPlayer], builds a fresh player for [url], attaches
 * its listeners and starts preparation, unless [cancelled] is already set.
 */
internal class PlayerStartTask(
    private val cancelled: AtomicBoolean,
    private val oldPlayer: ExoPlayer,
    private val context: Context,
    private val conversionMode: DolbyVisionMode,
    private val useCustomAudioSink: Boolean,
    private val url: String,
    private val startPositionMs: Long,
    private val startPaused: Boolean,
    private val pendingFlag: MutableState<Boolean>,
    private val playerState: MutableState<ExoPlayer?>,
    private val activityRef: Ref.ObjectRef<Any?>,
    private val pausedFlag: AtomicBoolean,
    private val viewModel: PlayerViewModel,
    private val playbackState: State<Any?>,
    private val handler: Handler,
    private val retryFlag: AtomicBoolean,
    private val triedTracks: MutableSet<Int>,
    private val fallbackRef: AtomicReference<Any?>,
    private val defaultName: String,
    private val retryState: MutableState<Long?>,
    private val playlistState: State<SettingsState>,
    private val linkState: State<ScraperResultsState>,
    private val progressState: State<PlayerUiState>,
    private val errorState: MutableState<Any?>,
    private val statusState: MutableState<Boolean>
) : Runnable {
    override fun run() {
        // A cancelled task does nothing at all, so the old player is left untouched and no new
        // player is built.
        if (cancelled.get()) return
        PlaybackUtils.setFlagState(pendingFlag, false)
        // Identity check: the state is cleared only if it still points at the player being
        // released, so a different player already published there is kept.
        if (playerState.value === oldPlayer) {
            playerState.value = null
        }
        PlaybackUtils.stopAndRelease(oldPlayer)
        // Passing true as the last argument selects EXTENSION_RENDERER_MODE_PREFER in
        // PlayerFactory.
        val player = PlayerFactory.createPlayer(context, conversionMode, useCustomAudioSink, true)
        player.addListener(
            PlayerErrorListener(
                player, context, activityRef, pausedFlag, viewModel, url, playbackState, handler, retryFlag,
                triedTracks, fallbackRef, defaultName, pendingFlag, retryState, cancelled,
                conversionMode, useCustomAudioSink, playlistState, linkState,
                progressState, errorState, playerState, statusState
            )
        )
        player.addAnalyticsListener(
            FfmpegDecoderListener(
                handler, cancelled,
                statusState
            )
        )
        player.repeatMode = Player.REPEAT_MODE_OFF
        player.setMediaItem(MediaItem.fromUri(Uri.parse(url)))
        player.prepare()
        // The seek is issued after prepare; a start position of 0 or below plays from the start
        // without a seek.
        if (startPositionMs > 0) {
            player.seekTo(startPositionMs)
        }
        player.playWhenReady = !startPaused
        // Published only after the media item, seek and play-when-ready are set, so readers of
        // playerState see a configured player.
        playerState.value = player
        PlaybackUtils.keepScreenOn(context, activityRef, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, player)
    }

}
