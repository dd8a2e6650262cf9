/*
 * Decides at startup whether the device is online and runs deferred warmup work. checkConnectivity
 * prefers a cached result from RemoteConfigManager and probes over HTTP on the IO dispatcher only
 * when that gives null.
 */
package app.startup

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import app.model.RemoteConfigManager
import app.home.DataSyncJob
import bellebex.status.BellebexStatusMonitor
import app.network.HttpClientProvider

object ConnectivityChecker {
	@JvmStatic
	suspend fun checkConnectivity(): Boolean {
		// Without a result from the remote config check, probe the connection directly
		RemoteConfigManager.awaitCachedResult(8_000, 60_000)?.let { return it }
		return withContext(Dispatchers.IO) {
			HttpClientProvider.hasInternet()
		}
	}

	suspend fun deferredWarmup() {
		// withTimeoutOrNull cancels the sync after five seconds and carries on without error.
		withTimeoutOrNull(5_000) {
			DataSyncJob().run()
		}
		// Launched on the monitor's own scope and not awaited, so deferredWarmup returns without
		// waiting for the refresh.
		BellebexStatusMonitor.scope.launch {
			BellebexStatusMonitor.refreshAll()
		}
	}
}
