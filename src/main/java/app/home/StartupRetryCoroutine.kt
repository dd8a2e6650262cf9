package app.home

/** Refreshes the normal (not kids) collection index. */
object StartupRetryCoroutine {
    @JvmStatic
    suspend fun run() {
        // Passes isKids = false; SetFlagCoroutine refreshes the kids index alongside.
        CollectionRepository.refreshIndex(isKids = false)
    }
}
