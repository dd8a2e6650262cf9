package app.player

import android.content.Context
import androidx.media3.common.Player
import app.json.SyncUtils2
import com.ralvonia.tv.PlayerViewModel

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
