/*
 * Saves playback progress locally by passing the player and view model to
 * PlaybackUtils.syncPlaybackProgress, tagged "periodic_local".
 */
package app.player

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import com.ralvonia.tv.PlayerViewModel

suspend fun periodicLocalSave(
    context: Context,
    viewModel: PlayerViewModel,
    player: ExoPlayer,
) {
    PlaybackUtils.syncPlaybackProgress(context.applicationContext, viewModel, player, false, "periodic_local")
}
