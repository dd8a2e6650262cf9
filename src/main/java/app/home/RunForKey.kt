package app.home

/**
 * Suspends until SyncGate finishes refreshing the catalog for key.
 */
private suspend fun runForKey(key: String) {
    SyncGate.refreshCatalog(key)
}
