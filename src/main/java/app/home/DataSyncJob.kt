package app.home

/**
 * Suspends its caller until AppStateHolder.readyGate finishes; no other work is done.
 */
class DataSyncJob {
    suspend fun run() {
        AppStateHolder.readyGate.join()
    }
}
