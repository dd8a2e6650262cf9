package app.player

import android.content.Context
import androidx.media3.common.Player
import app.ixrivo.ScrobbleController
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
    } else {
        // A pause is skipped once the session's stop was sent (its id stored in SyncScheduler.lastEventMs
        // or ScrobbleController.lastScrobbleTime), and before 60 s.
        val stopSent = when (SyncUtils.currentProvider()) {
            SyncProvider.WETRAKR -> SyncScheduler.lastEventMs
            SyncProvider.IXRIVO -> ScrobbleController.lastScrobbleTime
            else -> return
        }
        if (viewModel.currentPlaybackSessionId() != stopSent && pos >= 60_000L) {
            SyncUtils2.scrobbleToLinkedService(context, viewModel, "pause", pct, pos)
        }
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
