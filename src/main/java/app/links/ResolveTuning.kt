package app.links

internal data class ResolveTuning(
    val maxInFlight: Int = 3,
    val staggerMs: Long = 1500L,
    // Per-provider stagger overrides, keyed by normalized provider name.
    val staggerByProvider: Map<String, Long> = mapOf(Pair("realdebrid", 700L), Pair("alldebrid", 700L), Pair("torbox", Long.MAX_VALUE)),
    // Stagger used for direct-HTTP links instead of the per-provider values.
    val directStaggerMs: Long = 2000L,
    val preferHigherMs: Long = 1500L,
    val maxTorBoxInFlight: Int = 3,
    val verifyDownloadUrl: Boolean = false,
) {
    /**
     * Direct-HTTP links take directStaggerMs even when their linkType names a provider.
     */
    fun delayFor(link: app.model.CachedLinkResult): Long {
        if (link.isDirectHttp) return directStaggerMs
        val provider = app.model.BellebexResolver.normalizeProvider(link.linkType)
        // Keys must be normalized names; providers without an entry fall back to staggerMs, while
        // torbox maps to Long.MAX_VALUE.
        return staggerByProvider[provider] ?: staggerMs
    }

    companion object {
        // Single slot, no timed stagger and no grace period.
        val SEQUENTIAL = ResolveTuning(
            maxInFlight = 1,
            staggerMs = Long.MAX_VALUE,
            staggerByProvider = emptyMap(),
            directStaggerMs = Long.MAX_VALUE,
            preferHigherMs = 0L,
        )
    }
}
