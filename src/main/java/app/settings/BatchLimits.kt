package app.settings

import app.scrape.ProviderLimits

/**
 * How many hashes one cached check of [provider] sends (chunkSize), and how many such checks may
 * run at once (concurrency). The scrape session splits its cache misses into batches of chunkSize.
 */
fun batchLimits(provider: String): ProviderLimits = when (provider) {
    // BellebexHelpers sends torbox 70 hashes a request and the others 100, at most 6 requests at once.
    "torbox" -> ProviderLimits(70, 6)
    else -> ProviderLimits(100, 6)
}
