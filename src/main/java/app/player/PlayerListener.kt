/*
 * Reacts to ExoPlayer callbacks for one playback session, turning play/pause and playback-state
 * changes into Compose state updates, a rewind on resume and progress reports to the active sync
 * provider. Pause times are kept in pausedAtMillis so the next resume can measure how long
 * playback was held. While suppressed is set, a resume only clears the stored pause time, and no
 * state, seek or report is made. Reaching STATE_ENDED hands the whole set of shared states and
 * flags to PlaybackUtils.launchPlayerAction.
 */
package app.player

import android.content.Context
import android.os.SystemClock
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.autoplay.DsPlayLog
import app.home.OpenSubtitlesPlaybackContext
import app.home.PlayerUiState
import app.home.SettingsState
import app.model.CachedLinkResult
import app.json.MathUtils
import app.model.HttpClient
import app.json.SyncUtils
import app.json.SyncUtils2
import app.ixrivo.ScrobbleController
import app.sync.SyncProvider
import app.trakt2.SyncScheduler
import com.ralvonia.tv.PlayerViewModel
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient
import java.util.concurrent.atomic.AtomicBoolean

/**
 * All MutableState and AtomicBoolean arguments are shared with the caller, and this listener
 * writes to them, so the caller must keep the same instances for the whole session.
 */
class PlayerListener(
    private val settings: HttpClient,
    private val repository: () -> Unit,
    private val context: Context,
    private val pausedAtMillis: MutableState<Long?>,
    private val resumePending: MutableState<Boolean>,
    private val playingState: MutableState<Boolean>,
    private val playWhenReadyState: MutableState<Boolean>,
    private val playbackState: MutableState<Int>,
    private val progressState: MutableState<Boolean>,
    private val bufferingState: MutableState<Boolean>,
    private val seekState: MutableState<Boolean>,
    private val trackState: MutableState<Boolean?>,
    private val subtitleState: MutableState<Boolean>,
    private val errorState: MutableState<Boolean>,
    private val uiState: State<SettingsState>,
    private val positionState: State<NextEpisodeTarget?>,
    private val durationState: State<OpenSubtitlesPlaybackContext?>,
    private val sourceState: State<PlayerUiState>,
    private val qualityState: State<List<*>>,
    private val audioState: State<CachedLinkResult?>,
    private val speedState: State<String>,
    private val volumeState: State<Boolean>,
    private val player: ExoPlayer,
    private val viewModel: PlayerViewModel,
    private val scope: CoroutineScope,
    private val mediaId: String,
    private val suppressed: AtomicBoolean,
    private val sessionEnded: AtomicBoolean,
    private val startedFlag: AtomicBoolean,
    private val endedFlag: AtomicBoolean,
    private val pendingFlag: AtomicBoolean,
    private val httpClient: OkHttpClient,
) : Player.Listener {

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        // With suppressed set, a pause is not timed and a resume only drops any stored pause time,
        // so a later resume does not rewind for a pause that happened while suppressed.
        if (suppressed.get()) {
            if (playWhenReady) pausedAtMillis.value = null
        } else if (!playWhenReady) {
            // elapsedRealtime is monotonic, so the pause length measured on resume is not affected
            // by wall-clock changes.
            pausedAtMillis.value = SystemClock.elapsedRealtime()
            PlaybackUtils.setEnabledState(resumePending, true)
            PlaybackUtils.setActiveState(playingState, false)
        } else {
            PlaybackUtils.setActiveState(playingState, true)
            // The stored pause time is read and cleared together so that only one resume uses it.
            val pa = pausedAtMillis.value; pausedAtMillis.value = null
            val s = uiState.value; val b = pa
            // After a pause longer than 5 s, step back 6 s on resume
            if (s.videoPlayer.rewindAfterLongPause && b != null && SystemClock.elapsedRealtime() - b > 5_000L) {
                // Example: paused at elapsed 10,000 ms and resumed at 17,000 ms gives 7,000 ms,
                // which is over 5,000, so a position of 4,000 ms becomes -2,000 and is clamped to
                // 0.
                val pos = player.currentPosition - 6_000L
                player.seekTo(if (pos < 0L) 0L else pos)
            }
        }
        if (!suppressed.get()) {
            PlaybackUtils.setStateValue(playWhenReadyState, playWhenReady)
            // Unknown or non-positive durations become 0, and then no progress is reported for
            // this change at all.
            val dur = player.duration.let { if (it > 0L) it else 0L }
            if (dur > 0L) {
                val pos = player.currentPosition.let { if (it < 0L) 0L else it }
                val pct = SyncUtils2.progressPercent(pos, dur)
                // A resume reports a playback start; a pause is reported only to WETRAKR or
                // IXRIVO, and other providers get nothing.
                if (playWhenReady) {
                    SyncUtils2.reportPlaybackStart(context.applicationContext, viewModel, pct, pos)
                } else when (SyncUtils.currentProvider()) {
                    SyncProvider.WETRAKR -> {
                        if (SyncUtils.currentProvider() == SyncProvider.WETRAKR && viewModel.currentPlaybackSessionId() != SyncScheduler.lastEventMs) {
                            val elapsed = if (pos >= 0L) pos else 0L
                            // Position is converted to seconds: 90,000 ms gives 90.0 and a pause
                            // scrobble is sent with the percentage clamped to 0..100, while 45,000
                            // ms gives 45.0 and nothing is sent.
                            val progress = elapsed / 1000.0
                            if (progress >= 60.0) SyncScheduler.sendScrobble(context.applicationContext, viewModel, "pause", MathUtils.clamp(pct, 0, 100), progress)
                        }
                    }
                    SyncProvider.IXRIVO -> {
                        // Same rule as WETRAKR: a pause is sent only when the session id differs
                        // from ScrobbleController.lastScrobbleTime and at least 60 s have played.
                        if (SyncUtils.currentProvider() == SyncProvider.IXRIVO && viewModel.currentPlaybackSessionId() != ScrobbleController.lastScrobbleTime) {
                            val pct2 = MathUtils.clamp(pct, 0, 100)
                            val elapsed2 = if (pos >= 0L) pos else 0L
                            val progress2 = elapsed2 / 1000.0
                            if (progress2 >= 60.0) ScrobbleController.reportPlayback(context.applicationContext, viewModel, "pause", pct2, progress2)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onPlaybackStateChanged(state: Int) {
        // Logs only transitions. Elapsed time is measured from DsPlayLog.lastStartMs, or -1
        // when it is unset.
        if (state != PlaybackUtils.getIntState(playbackState)) {
            // Any state other than buffering, ready or ended is logged as idle.
            val label = when (state) {
                Player.STATE_BUFFERING -> "buffering"
                Player.STATE_READY -> "ready (playing=${player.playWhenReady})"
                Player.STATE_ENDED -> "ended"
                else -> "idle"
            }
            val ms = if (DsPlayLog.lastStartMs > 0L) SystemClock.elapsedRealtime() - DsPlayLog.lastStartMs else -1L
            Log.i("DsPlay", "+${ms}ms player $label")
        }
        // The new state is stored only after the comparison above, so the log check always sees
        // the previous value.
        playbackState.value = state
        // A start is also reported when the player becomes ready while playback is requested, for
        // example after buffering; negative positions are raised to 0.
        if (state == Player.STATE_READY && player.playWhenReady) {
            val dur2 = player.duration.let { if (it > 0L) it else 0L }
            if (dur2 > 0L) {
                val pct = SyncUtils2.progressPercent(player.currentPosition, dur2)
                SyncUtils2.reportPlaybackStart(context.applicationContext, viewModel, pct, player.currentPosition.coerceAtLeast(0L))
            }
        }
        if (state == Player.STATE_ENDED) {
            // Ending passes the session's states, flags and clients to launchPlayerAction with the
            // reason "playback_state_ended" and two true arguments.
            PlaybackUtils.launchPlayerAction(sessionEnded, scope, context, viewModel, player, positionState, durationState, mediaId, progressState, repository, bufferingState, seekState, startedFlag, endedFlag, pendingFlag, trackState, subtitleState, uiState, resumePending, playingState, playWhenReadyState, errorState, settings, httpClient, sourceState, qualityState, audioState, speedState, volumeState, "playback_state_ended", true, true)
        }
    }
}
