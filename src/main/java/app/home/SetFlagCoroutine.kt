package app.home

class SetFlagCoroutine {
    suspend fun run() {
        // Refreshes the kids collection index; StartupRetryCoroutine does the normal one.
        CollectionRepository.refreshIndex(isKids = true)
    }
}
