/*
 * Gathers the scrape state, the player UI state and the app settings into a single call to
 * StreamResolver.resolveFromLinks, which receives the cached links. The title counts as TV when
 * either the scrape type is tv or the open-subtitles context says it is TV. Only then are a season
 * and an episode passed.
 */
package app.player

import app.autoplay.StreamResolver
import app.home.AppStateHolder
import app.home.ScrapeManager
import app.autoplay.linkFilterOptions
import app.links.FirstDownloadLinkResult
import app.model.CachedLinkResult
import app.model.HttpClient
import app.model.BellebexResolver
import com.ralvonia.tv.PlayerViewModel
import okhttp3.OkHttpClient

/** Builds the autoplay request for [source] from the current scrape, player and settings state. */
class StreamLoader(
    private val source: ArrayList<CachedLinkResult>,
    private val viewModel: PlayerViewModel,
    private val repo: HttpClient,
    private val httpClient: OkHttpClient,
) {
    suspend fun load(): FirstDownloadLinkResult {
        val sc = ScrapeManager.state.value
        val uiSnap = viewModel.uiState.value
        val oc = uiSnap.openSubtitlesContext
        val isTv = sc.type == "tv" || (oc != null && oc.isTv)
        val prefs = AppStateHolder.uiStateFlow.value
        val type = if (isTv) "tv" else "movie"
        // For TV, a positive season from the subtitles context wins, and zero or less falls back
        // to the scrape's season. Example: context season 0 and scrape season 3 give 3. Movies get
        // null.
        val season = if (!isTv) null else if (oc?.isTv == true) oc.season.takeIf { it > 0 } ?: sc.seasonNo else sc.seasonNo
        val episode = if (!isTv) null else if (oc?.isTv == true) oc.episode.takeIf { it > 0 } ?: sc.episodeNo else sc.episodeNo
        val progressMeta = uiSnap.progressMeta
        val isAnime = (progressMeta != null && progressMeta.isJapaneseTv) || sc.isLikelyAnime
        // The limit passed to the resolver is the source list size, capped at 10.
        val limit = minOf(source.size, 10)
        val provTokens = BellebexResolver.providerTokens
        val filters = linkFilterOptions(prefs)
        return StreamResolver.resolveFromLinks(source, type, season, episode, isAnime, limit, provTokens, filters, repo, httpClient)
    }
}
