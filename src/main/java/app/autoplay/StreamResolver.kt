package app.autoplay

import android.os.SystemClock
import app.home.AppStateHolder
import app.links.EbmlHeader
import app.links.Failed
import app.links.FilterOptions
import app.links.FirstDownloadLinkResult
import app.links.IndexSeekHeadContinuation
import app.links.LinkResolver
import app.links.Playable
import app.links.RdInfringing
import app.links.ResolveProgress
import app.links.ScraperStore
import app.links.processLinks
import app.model.CachedLinkResult
import app.model.HttpClient
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import okhttp3.OkHttpClient

/**
 * Turns scraped links into the first playable download URL: the links are filtered and ordered
 * with [FilterOptions] (processLinks, as the links list does; links that have more of auto link select's
 * preferred features go first), then tried one by one through
 * [LinkResolver], which asks the debrid service named by each link (its key from [tokens]) for the
 * download URL. The first link that gives a URL wins; [FirstDownloadLinkResult.EMPTY] when none does.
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
        val resolver = LinkResolver(EbmlHeader(client, tokens, httpClient))
        val request = IndexSeekHeadContinuation(type, seasonNo, episodeNo, type == "tv")
        val progress = ResolveProgress()
        for (link in preferred(processLinks(links, filter), filter).take(maxLinks)) {
            val result = tryLink(resolver, link, request, progress)
            if (result != null) return result
        }
        DsPlayLog.log("resolve: ${progress.tried} links tried${animeLabel(isLikelyAnime)}, none playable (${progress.lastFailure ?: "no links"})")
        return FirstDownloadLinkResult.EMPTY
    }

    /**
     * Polls [store] every [pollMs] for up to [maxWaitMs] and tries each new link of the matching
     * scrape as it arrives, at most [maxLinks] in all. Stops early when the scrape has finished and
     * every link has been tried, or when [isCancelled] says so. The store's scrape is already
     * keyed to the title, so [imdbIdOverride], [titleHint] and [isLikelyAnime] only label the log.
     * With the settings' auto link select off, nothing is resolved: the first links of the scrape
     * give a result that opens the links panel for a manual pick.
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
        progress: ResolveProgress = ResolveProgress(),
        isCancelled: () -> Boolean = { false },
    ): FirstDownloadLinkResult {
        val resolver = LinkResolver(EbmlHeader(client, tokens, httpClient))
        val request = IndexSeekHeadContinuation(type, seasonNo, episodeNo, type == "tv")
        // Hashes already tried, so a link seen again in a later poll is not resolved twice.
        val tried = HashSet<String>()
        val label = listOfNotNull(titleHint, imdbIdOverride).joinToString(" ")
        val deadline = SystemClock.elapsedRealtime() + maxWaitMs
        val autoPlay = AppStateHolder.uiStateFlow.value.autoLinkSelect.autoPlay
        while (!isCancelled()) {
            val state = store.read()
            val matching = store.matches(state)
            if (matching) {
                val candidates = preferred(processLinks(store.links(state), filter), filter)
                // With auto link select off the user picks the link: once the scrape has links, the
                // player opens with the links panel instead of a resolved URL.
                if (!autoPlay && candidates.isNotEmpty()) return FirstDownloadLinkResult.EMPTY.copy(openLinksPanelForManualPick = true)
                for (link in candidates) {
                    if (isCancelled() || tried.size >= maxLinks) break
                    if (!tried.add(link.hash)) continue
                    val result = tryLink(resolver, link, request, progress)
                    if (result != null) return result
                }
                // Stop once the link budget is used up, or once the scrape is over and every link
                // it found has been tried.
                if (tried.size >= maxLinks) break
                if (!store.isLoading(state) && candidates.all { it.hash in tried }) break
            }
            if (SystemClock.elapsedRealtime() >= deadline) break
            delay(pollMs)
        }
        DsPlayLog.log("resolve $label: ${progress.tried} links tried${animeLabel(isLikelyAnime)}, none playable (${progress.lastFailure ?: "no links"})")
        return FirstDownloadLinkResult.EMPTY
    }

    private fun animeLabel(isLikelyAnime: Boolean): String = if (isLikelyAnime) " (anime)" else ""

    /** The link's download result when it is playable, else null (the reason goes to [progress]). */
    private suspend fun tryLink(
        resolver: LinkResolver,
        link: CachedLinkResult,
        request: IndexSeekHeadContinuation,
        progress: ResolveProgress,
    ): FirstDownloadLinkResult? {
        progress.tried++
        val outcome = try {
            resolver.resolve(link, request, Mutex()) { null }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            Failed(e.message ?: e.javaClass.simpleName)
        }
        return when (outcome) {
            is Playable -> outcome.result.takeIf { !it.url.isNullOrBlank() }
            is RdInfringing -> {
                progress.lastFailure = "infringing"
                null
            }
            is Failed -> {
                progress.lastFailure = outcome.reason
                null
            }
        }
    }
}
