package app.scrape

import app.model.CachedLinkResult

/** The fetch LinkCache.fetchCached runs once per key: a cache check that gives its links, or null on failure. */
typealias FetchFunction = suspend () -> List<CachedLinkResult>?
