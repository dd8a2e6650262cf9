package app.player

import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.media3.exoplayer.ExoPlayer
import app.tmdb.TmdbEpisodeRow
import com.ralvonia.tv.PlayerViewModel
import kotlinx.coroutines.launch

/**
 * The player's episode picker's pick (videoPlayerExoSessionContent): before the picked episode is launched, the
 * playing one's progress is saved and reported (EpisodePickerSwitcher, "more_episodes_picker_switch"), in the view
 * model's scope, since the picker closes and the player is replaced once the new link plays. The caller passes
 * null as its last argument; nothing reads it.
 */
internal class PlayerSessionTask(
    private val context: Context,
    private val viewModel: PlayerViewModel,
    private val player: ExoPlayer,
    @Suppress("unused") private val unused: Any?,
) : (TmdbEpisodeRow) -> Unit {
    override fun invoke(episode: TmdbEpisodeRow) {
        viewModel.viewModelScope.launch { EpisodePickerSwitcher(context, viewModel, player).run() }
    }
}
