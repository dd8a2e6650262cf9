package app.settings

import app.scrape.ProviderLimits

/**
 * How many hashes one cached check of [provider] sends (chunkSize), and how many such checks may
 * run at once (concurrency). The scrape session splits its cache misses into batches of chunkSize.
 */
fun batchLimits(provider: String): ProviderLimits = when (provider) {
    "premiumize" -> ProviderLimits(50, 2)
    else -> ProviderLimits(100, 4)
}
