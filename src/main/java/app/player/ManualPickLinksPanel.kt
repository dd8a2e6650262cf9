package app.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.autoplay.DsPlayLog
import app.autoplay.linkFilterOptions
import app.home.AppStateHolder
import app.home.PlayerUiState
import app.home.ScrapeManager
import app.home.isTelevision
import app.links.processLinks
import com.ralvonia.tv.PlayerViewModel

/**
 * The player's links panel while a manual pick is pending: the current scrape's links, filtered and
 * ordered by the settings as the auto pick orders them, in PlaybackUtils.ManualBellebexLinksOverlay.
 * Closing it clears the pending pick (with no URL yet the player then leaves); a picked link that
 * plays clears it through prepare.
 */
@Composable
fun ManualPickLinksPanel(viewModel: PlayerViewModel, state: PlayerUiState) {
    val context = LocalContext.current
    val scrape by ScrapeManager.state.collectAsState()
    val settings by AppStateHolder.uiStateFlow.collectAsState()
    val links = remember(scrape.links, settings.linkFiltering, settings.autoLinkSelect) {
        processLinks(scrape.links, linkFilterOptions(settings))
    }
    val subtitles = state.openSubtitlesContext
    val isTv = scrape.type == "tv" || subtitles?.isTv == true
    PlaybackUtils.ManualBellebexLinksOverlay(
        links,
        scrape.isLoading,
        if (isTv) "tv" else "movie",
        scrape.seasonNo ?: subtitles?.season ?: 1,
        scrape.episodeNo ?: subtitles?.episode ?: 1,
        state.pendingOpenLinksPanelForManualPick,
        subtitles,
        scrape.isLikelyAnime,
        remember(context) { isTelevision(context) },
        settings.bellebexService.enabledNames().size > 1,
        true,
        viewModel,
        { viewModel.clearPendingOpenLinksPanelForManualPick() },
        { DsPlayLog.log("manual pick: handed to player") },
    )
}
