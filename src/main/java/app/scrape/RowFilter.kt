package app.scrape

import app.addons.ScraperHashResult
import app.model.RemoteConfigManager

/**
 * The scrape session's row filter. The first commit's one (the scraper-filter kind of
 * app/ui/callbacks/MultiRoleHolder, out of the build) is made from scraper settings that nothing
 * builds; without them it has no title index and no filter text, which is what this does: no row
 * gets a title verdict, and realdebrid does not use rows whose names match its block pattern.
 */
class RowFilter {
    /** The row's title verdict: null, there is no index to match against. */
    fun evaluateRequest(hr: ScraperHashResult): Boolean? = null

    fun shouldUseProvider(hr: ScraperHashResult, provider: String, isAllowed: Boolean?): Boolean =
        provider != "realdebrid" ||
            listOf(hr.fileName, hr.originalTitle, hr.itemName).none { RemoteConfigManager.matchesRdPattern(it) }
}
