package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.tmdb.TmdbAdditionalMeta
import app.tmdb.TmdbEpisodeRow
import com.ralvonia.tv.PlayerViewModel
import com.ralvonia.tv.screens.MoreEpisodesViewModel

/**
 * Entry of the more_episodes route content (NavHostLambda case 2), which calls the episodes
 * screen with an explicit Composer: render hands the arguments on to [MoreEpisodesScreen] in the
 * same order. Bits 14 (onNavigate) and 17 (viewModel) of [defaults] leave those parameters at
 * their defaults, as does a null view model.
 */
object MoreEpisodesScreen {
    @JvmStatic
    fun render(
        showTitle: String,
        year: String,
        rating: Double,
        ratingPercent: Int?,
        backdropUrl: String?,
        seasons: Map<Int, Int>,
        imdbId: String?,
        tmdbId: Int,
        isAnime: Boolean,
        initialSeason: Int?,
        initialEpisode: Int?,
        playerViewModel: PlayerViewModel,
        onPlay: Function0<*>,
        onBack: Function0<*>,
        onNavigate: ((TmdbEpisodeRow) -> Unit)?,
        metadata: TmdbAdditionalMeta?,
        onSecondary: Function0<*>,
        viewModel: MoreEpisodesViewModel?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        defaults: Int,
    ) {
        val navigate = if (defaults and (1 shl 14) != 0) null else onNavigate
        val model = if (defaults and (1 shl 17) != 0) null else viewModel
        val content: @Composable () -> Unit = {
            if (model == null) {
                MoreEpisodesScreen(
                    showTitle, year, rating, ratingPercent, backdropUrl, seasons, imdbId, tmdbId, isAnime,
                    initialSeason, initialEpisode, playerViewModel, { onPlay() }, { onBack() }, navigate, metadata,
                    { onSecondary() },
                )
            } else {
                MoreEpisodesScreen(
                    showTitle, year, rating, ratingPercent, backdropUrl, seasons, imdbId, tmdbId, isAnime,
                    initialSeason, initialEpisode, playerViewModel, { onPlay() }, { onBack() }, navigate, metadata,
                    { onSecondary() }, model,
                )
            }
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 1)
    }
}
