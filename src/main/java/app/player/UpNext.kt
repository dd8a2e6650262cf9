package app.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.autoplay.ScrapeTargetKey
import app.autoplay.linkFilterOptions
import app.autoplay.resolveTvEpisodeFromScraperStore
import app.home.AppStateHolder
import app.home.PlayerUiState
import app.home.ScrapeManager
import app.json.SyncUtils
import app.links.processLinks
import app.toast.ToastManager
import app.toast.ToastType
import com.ralvonia.tv.PlayerViewModel

/** The episode after the one [state] plays, by the show's season map; null for a film, the last episode or no map. */
internal fun nextEpisodeTarget(state: PlayerUiState): NextEpisodeTarget? {
    val tv = state.openSubtitlesContext?.takeIf { it.isTv } ?: return null
    val seasons = state.progressMeta?.seasonMap?.takeIf { it.isNotEmpty() } ?: return null
    val next = SyncUtils.findNextEpisode(tv.season, tv.episode, seasons) ?: return null
    return NextEpisodeTarget(next.season, next.episode)
}

/**
 * Up next: scrapes and resolves [deps]' target episode as Play does (with auto link select off the
 * links panel opens for the pick) and prepares the player with it, the subtitle context moved to
 * that episode. A link of no named service keeps the service that played. False when no link was found.
 */
internal suspend fun playNextEpisode(deps: NextEpisodePlayDeps): Boolean {
    val imdbId = deps.imdbId?.trim()?.takeIf { it.startsWith("tt", ignoreCase = true) } ?: return false
    val target = deps.target
    val key = ScrapeTargetKey(imdbId, "tv", target.season, target.episode, deps.isLikelyAnime)
    ScrapeManager.requestScrape(imdbId, "tv", target.season, target.episode, deps.isLikelyAnime, null)
    // At most 40 links, the store polled every 400 ms for up to two minutes, as Play waits.
    val result = resolveTvEpisodeFromScraperStore(
        key, imdbId, deps.prefs, deps.scrapeHttpClient, deps.directHttpClient, imdbId, null, 120_000L, 400L, 40,
    ) ?: return false
    val context = deps.tmdbCtx.withSeasonAndEpisode(target.season, target.episode)
    val meta = deps.playerViewModel.uiState.value.progressMeta
    if (result.openLinksPanelForManualPick) {
        deps.playerViewModel.prepare("", null, null, context, progressMeta = meta, pendingOpenLinksPanelForManualPick = true)
    } else {
        deps.playerViewModel.prepare(
            result.url.orEmpty(), result.hash, result.linkType ?: deps.currentBellebexProviderKey, context, progressMeta = meta,
        )
    }
    return true
}

/**
 * When a TV episode has played to its end, the next one starts, unless the settings' "Stop auto-play
 * next episode" is on: then the controls are shown and nothing starts (as playbackMonitorJob does).
 * The ended episode's progress is synced by the player's listener.
 */
@Composable
internal fun UpNextEffect(viewModel: PlayerViewModel, player: ExoPlayer?, playbackState: Int, controlsVisible: MutableState<Boolean>) {
    val context = LocalContext.current
    val settings by AppStateHolder.uiStateFlow.collectAsState()
    val ended = player != null && playbackState == Player.STATE_ENDED
    LaunchedEffect(player, ended) {
        if (!ended || player == null) return@LaunchedEffect
        val state = viewModel.uiState.value
        val tv = state.openSubtitlesContext?.takeIf { it.isTv } ?: return@LaunchedEffect
        if (settings.videoPlayer.stopAutoPlayNextEpisode) {
            PlaybackUtils.setEnabledState(controlsVisible, true)
            return@LaunchedEffect
        }
        val target = nextEpisodeTarget(state) ?: return@LaunchedEffect
        val scrape = ScrapeManager.state.value
        val filter = linkFilterOptions(settings)
        val deps = NextEpisodePlayDeps(
            context, player, viewModel, target, tv, state.currentLinkHash, state.currentBellebexProviderKey,
            processLinks(scrape.links, filter), scrape.links.firstOrNull { it.hash == state.currentLinkHash },
            tv.imdbId ?: scrape.imdbId, scrape.isLikelyAnime || state.progressMeta?.isJapaneseTv == true, filter,
            ScrapeManager.sourceRepository, app.autoplay.httpClient,
        )
        if (!playNextEpisode(deps)) {
            ToastManager.show("Up next", "No link found for S${target.season} E${target.episode}.", ToastType.Warning, 3500L)
        }
    }
}
