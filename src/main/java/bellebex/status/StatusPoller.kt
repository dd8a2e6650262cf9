package bellebex.status

/**
 * Refreshes the status of all enabled bellebex services once.
 */
class StatusPoller {
    /**
     * Drops services no longer enabled, then checks each remaining one in turn.
     */
    suspend fun poll() = BellebexStatusMonitor.refreshAll()
}
