/*
 * Syncs the player's playback progress through PlaybackUtils, tagged as a more-episodes picker
 * switch, using the application context.
 */
package app.player

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import com.ralvonia.tv.PlayerViewModel

class EpisodePickerSwitcher(
    private val context: Context,
    private val viewModel: PlayerViewModel,
    private val player: ExoPlayer,
) {
    suspend fun run() {
        PlaybackUtils.syncPlaybackProgress(context.applicationContext, viewModel, player, true, "more_episodes_picker_switch")
    }
}
