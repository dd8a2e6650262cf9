package app.player

import android.content.Context
import androidx.media3.common.Player
import app.ixrivo.ScrobbleController
import app.json.MathUtils
import app.json.SyncUtils
import app.json.SyncUtils2
import app.sync.SyncProvider
import app.trakt2.SyncScheduler
import com.ralvonia.tv.PlayerViewModel

/**
 * The linked-service reports of PlayerListener (this version's player screen adds its own
 * listener): a play reports a start, a pause a WeTrakr or Ixrivo "pause" scrobble once 60 s are
 * played, unless the session's stop was already sent. A non-positive (unknown) duration reports
 * nothing. Trakt takes pauses and stops through syncPlaybackProgress.
 */
internal fun reportPlayPause(context: Context, viewModel: PlayerViewModel, player: Player, playWhenReady: Boolean) {
    val dur = player.duration.let { if (it > 0L) it else 0L }
    if (dur <= 0L) return
    val pos = player.currentPosition.let { if (it < 0L) 0L else it }
    val pct = SyncUtils2.progressPercent(pos, dur)
    if (playWhenReady) {
        SyncUtils2.reportPlaybackStart(context.applicationContext, viewModel, pct, pos)
    } else when (SyncUtils.currentProvider()) {
        SyncProvider.WETRAKR -> {
            // A pause is skipped when the session id equals SyncScheduler.lastEventMs (its stop was
            // sent). Position is converted to seconds, and only pauses at 60 s or later are sent.
            if (viewModel.currentPlaybackSessionId() != SyncScheduler.lastEventMs) {
                val progress = pos / 1000.0
                if (progress >= 60.0) SyncScheduler.sendScrobble(context.applicationContext, viewModel, "pause", MathUtils.clamp(pct, 0, 100), progress)
            }
        }
        SyncProvider.IXRIVO -> {
            // Same rule as the WETRAKR branch, compared against ScrobbleController.lastScrobbleTime.
            if (viewModel.currentPlaybackSessionId() != ScrobbleController.lastScrobbleTime) {
                val progress2 = pos / 1000.0
                if (progress2 >= 60.0) ScrobbleController.reportPlayback(context.applicationContext, viewModel, "pause", MathUtils.clamp(pct, 0, 100), progress2)
            }
        }
        else -> {}
    }
}

/**
 * The stop report of playbackMonitorJob (after its progress sync): an unknown or non-positive
 * duration skips it; the reported position is never negative.
 */
internal fun reportPlaybackStop(context: Context, viewModel: PlayerViewModel, player: Player) {
    val duration = player.duration.takeIf { it > 0 } ?: 0L
    if (duration > 0L) {
        SyncUtils2.reportPlaybackStop(
            context.applicationContext, viewModel,
            SyncUtils2.progressPercent(player.currentPosition, duration),
            player.currentPosition.coerceAtLeast(0L),
        )
    }
}
