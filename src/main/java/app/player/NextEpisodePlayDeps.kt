/*
 * Carries as one value the player, view model, next-episode target, playback context, current and
 * panel links, filter preferences and both HTTP clients.
 */
package app.player

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import app.home.OpenSubtitlesPlaybackContext
import app.links.FilterOptions
import app.model.CachedLinkResult
import app.model.HttpClient
import com.ralvonia.tv.PlayerViewModel
import okhttp3.OkHttpClient

/**
 * Being a data class, it gets equals, hashCode, copy and componentN functions over all fourteen
 * constructor properties.
 */
internal data class NextEpisodePlayDeps(
    val context: Context,
    val player: ExoPlayer,
    val playerViewModel: PlayerViewModel,
    val target: NextEpisodeTarget,
    val tmdbCtx: OpenSubtitlesPlaybackContext,
    val currentLinkHash: String?,
    // Provider of the link currently playing.
    val currentBellebexProviderKey: String?,
    val linksPanelItems: List<CachedLinkResult>,
    val currentPlayingLink: CachedLinkResult?,
    val imdbId: String?,
    val isLikelyAnime: Boolean,
    val prefs: FilterOptions,
    val scrapeHttpClient: HttpClient,
    val directHttpClient: OkHttpClient
)
