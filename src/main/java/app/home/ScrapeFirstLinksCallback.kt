package app.home

import app.autoplay.DsPlayLog
import app.model.CachedLinkResult

/**
 * The progressive-links listener of one ScrapeManager scrape (searchStreams' onProgressiveLinks):
 * each batch is merged into the current state through LinkMerger.mergeNewLinks with the filters of
 * that state. Batches of an older request (requestId no longer current) are dropped. The first
 * batch that brings links is logged with its time since the scrape started.
 */
class ScrapeFirstLinksCallback(private val requestId: Int) : (String, Int, Int, List<CachedLinkResult>) -> Unit {
    override fun invoke(provider: String, addonIndex: Int, emitted: Int, links: List<CachedLinkResult>) {
        if (links.isEmpty()) return
        var firstLinks = false
        // Read, merge and write under the lock that logScrapeStats and startScrape take too.
        synchronized(ScrapeManager.lock) {
            if (requestId != ScrapeManager.requestCounter.get()) return
            val current = ScrapeManager.state.value
            val filters = with(ScrapeManager) { current.toFilterState() }
            val merged = LinkMerger.mergeNewLinks(current.links, links, filters)
            firstLinks = current.links.isEmpty() && merged.isNotEmpty()
            ScrapeManager.state.value = current.copy(totalCount = merged.size, links = merged)
        }
        if (firstLinks) {
            DsPlayLog.log("scrape first links from $provider (add-on $addonIndex, $emitted emitted)")
        }
    }
}
