package bellebex.status

import app.home.BellebexService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

/**
 * Reconciles the monitored services after the enabled bellebex services change from
 * [firstSource] to [secondSource]. Services that were just disabled are dropped from
 * the incident list, and newly enabled ones are checked right away.
 */
class ServiceStatusSync(
    private val firstSource: BellebexService,
    private val secondSource: BellebexService,
) {
    fun start(scope: CoroutineScope): Job =
        scope.launch {
            val firstServices  = BellebexStatusMonitor.knownServices(firstSource)
            val secondServices = BellebexStatusMonitor.knownServices(secondSource)

            // Set differences: a service enabled in both sources lands in neither set, so it is
            // neither dropped nor rechecked.
            val newlyEnabled  = secondServices - firstServices
            val justDisabled  = firstServices  - secondServices

            BellebexStatusMonitor.mutex.withLock {
                if (justDisabled.isNotEmpty()) BellebexStatusMonitor.activeServices.removeAll(justDisabled)
                // Only refresh the banner here when no newly enabled service will be checked;
                // checkService below refreshes it otherwise.
                if (justDisabled.isNotEmpty() && newlyEnabled.isEmpty()) BellebexStatusMonitor.updateIssueBanner()
            }

            // Runs after the lock is released, because checkService takes the same non-reentrant
            // mutex and would suspend forever inside withLock.
            newlyEnabled.forEach { BellebexStatusMonitor.checkService(it) }
        }
}
