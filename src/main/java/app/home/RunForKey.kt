package app.home

/**
 * Suspends until RecommendationSync finishes refreshing the catalog for key.
 */
private suspend fun runForKey(key: String) {
    RecommendationSync.refreshCatalog(key)
}
