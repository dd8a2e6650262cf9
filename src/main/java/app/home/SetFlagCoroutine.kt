package app.home

class SetFlagCoroutine {
    suspend fun run() {
        // Always requests a forced refresh of the collection index.
        CollectionRepository.refreshIndex(forceRefresh = true)
    }
}
