package app.autoplay

import android.os.SystemClock
import app.home.AppStateHolder
import app.links.EbmlHeader
import app.links.FilterOptions
import app.links.FirstDownloadLinkResult
import app.links.IndexSeekHeadContinuation
import app.links.LinkResolver
import app.links.ScraperStore
import app.links.processLinks
import app.model.CachedLinkResult
import app.model.HttpClient
import kotlinx.coroutines.delay
import okhttp3.OkHttpClient
import playback.PlaybackLinkTask

/**
 * Turns scraped links into a playable download URL through the parallel resolve session
 * (playback.PlaybackLinkTask kind 25, with [LinkResolver] asking the debrid service named by each
 * link, its key from [tokens], for the download URL). The links are filtered and ordered with
 * [FilterOptions] (processLinks, as the links list does; links that have more of auto link select's
 * preferred features go first). [FirstDownloadLinkResult.EMPTY] when none plays.
 */
object StreamResolver {

    /** [links] in their order, those with more of the preferred features (Atmos, Dolby Vision, HDR, 3D) first. */
    private fun preferred(links: List<CachedLinkResult>, filter: FilterOptions): List<CachedLinkResult> =
        links.sortedByDescending { link ->
            listOf(filter.preferAtmos && link.isAtmos, filter.preferDolbyVision && link.isDV, filter.preferHdr && link.isHDR, filter.prefer3D && link.is3D)
                .count { it }
        }

    /** Tries at most [maxLinks] of [links], in the filter's order. */
    suspend fun resolveFromLinks(
        links: List<CachedLinkResult>,
        type: String,
        seasonNo: Int?,
        episodeNo: Int?,
        isLikelyAnime: Boolean,
        maxLinks: Int,
        tokens: Map<String, String>,
        filter: FilterOptions,
        httpClient: HttpClient,
        client: OkHttpClient,
    ): FirstDownloadLinkResult {
        val session = PlaybackLinkTask(LinkResolver(EbmlHeader(client, tokens, httpClient)))
        val request = IndexSeekHeadContinuation(type, seasonNo, episodeNo, type == "tv")
        val ordered = session.prioritizeRecent(preferred(processLinks(links, filter), filter), request)
        return session.resolve(
            { ordered }, { false }, { false }, { true }, request, maxLinks,
            SystemClock.elapsedRealtime() + 120000L, 400L, 400L,
        )
    }

    /**
     * Polls [store] every [pollMs] for up to [maxWaitMs] and starts attempts on the links of the
     * matching scrape as they arrive, at most [maxLinks] in all. Stops early when the scrape has
     * finished and every link has been tried, or when [isCancelled] says so. The store's scrape is
     * already keyed to the title, so [imdbIdOverride], [titleHint] and [isLikelyAnime] only label
     * the log. With the settings' auto link select off, nothing is resolved: the first links of the
     * scrape give a result that opens the links panel for a manual pick.
     */
    suspend fun resolveFromStore(
        store: ScraperStore,
        type: String,
        seasonNo: Int?,
        episodeNo: Int?,
        isLikelyAnime: Boolean,
        maxLinks: Int,
        pollMs: Long,
        maxWaitMs: Long,
        tokens: Map<String, String>,
        filter: FilterOptions,
        httpClient: HttpClient,
        client: OkHttpClient,
        imdbIdOverride: String? = null,
        titleHint: String? = null,
        isCancelled: () -> Boolean = { false },
    ): FirstDownloadLinkResult {
        val label = listOfNotNull(titleHint, imdbIdOverride).joinToString(" ")
        val deadline = SystemClock.elapsedRealtime() + maxWaitMs
        val autoPlay = AppStateHolder.uiStateFlow.value.autoLinkSelect.autoPlay
        if (!autoPlay) {
            // With auto link select off the user picks the link: once the scrape has links, the
            // player opens with the links panel instead of a resolved URL.
            while (!isCancelled() && SystemClock.elapsedRealtime() < deadline) {
                val state = store.read()
                if (store.matches(state)) {
                    if (processLinks(store.links(state), filter).isNotEmpty()) {
                        return FirstDownloadLinkResult.EMPTY.copy(openLinksPanelForManualPick = true)
                    }
                    if (!store.isLoading(state)) break
                }
                delay(pollMs)
            }
            return FirstDownloadLinkResult.EMPTY
        }
        val session = PlaybackLinkTask(LinkResolver(EbmlHeader(client, tokens, httpClient)))
        val request = IndexSeekHeadContinuation(type, seasonNo, episodeNo, type == "tv")
        // The session keeps the list while it is the same instance, so an unchanged scrape does
        // not rebuild its ranks.
        var lastLinks: List<CachedLinkResult>? = null
        var ordered: List<CachedLinkResult> = emptyList()
        DsPlayLog.log("resolve${if (label.isBlank()) "" else " $label"}${if (isLikelyAnime) " (anime)" else ""}: up to $maxLinks links")
        return session.resolve(
            fetchLinks = {
                val state = store.read()
                val links = if (store.matches(state)) store.links(state) else emptyList()
                if (links !== lastLinks) {
                    lastLinks = links
                    ordered = session.prioritizeRecent(preferred(processLinks(links, filter), filter), request)
                }
                ordered
            },
            searching = { store.read().let { !store.matches(it) || store.isLoading(it) } },
            holdWinner = { false },
            stillWanted = { !isCancelled() },
            params = request,
            maxAttempts = maxLinks,
            deadlineMs = deadline,
            idleWaitMs = pollMs,
            pollIntervalMs = pollMs,
        )
    }
}
