package app.home

/** Refreshes the collection index without forcing it. */
object StartupRetryCoroutine {
    @JvmStatic
    suspend fun run() {
        // Passes force = false; whether the index is rebuilt is decided inside
        // CollectionRepository.
        CollectionRepository.refreshIndex(force = false)
    }
}
