package app.links

import app.home.ScraperResultsState
import app.model.CachedLinkResult

/**
 * A live view of the scrape a play attempt waits on: [read] gives the current scrape state,
 * [matches] says whether that state is the scrape for the wanted title, [isLoading] whether it is
 * still running and [links] the links it has found so far.
 */
class ScraperStore(
    val read: () -> ScraperResultsState,
    val matches: (ScraperResultsState) -> Boolean,
    val isLoading: (ScraperResultsState) -> Boolean,
    val links: (ScraperResultsState) -> List<CachedLinkResult>,
)
