/*
 * Runs the splash sequence. It checks connectivity, waits for remote config if it is not loaded
 * yet, and keeps the splash up for at least two seconds. It returns false when offline and true
 * otherwise.
 */
package app.startup

import android.os.SystemClock
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import app.model.RemoteConfigManager

suspend fun CoroutineScope.runSplash(): Boolean {
	// Keeps the splash visible for at least two seconds
	val minimumSplash = async { delay(2_000) }
	StartupTracker.setStage(StartupStage.Launching, "")
	val connectivityStart = SystemClock.elapsedRealtime()
	val connected = try {
		val result = ConnectivityChecker.checkConnectivity()
		StartupLog.logStep("splash.connectivity", "${SystemClock.elapsedRealtime() - connectivityStart}ms")
		result
	} catch (error: CancellationException) {
		StartupLog.logStep(
			"splash.connectivity",
			"cancelled after ${SystemClock.elapsedRealtime() - connectivityStart}ms",
		)
		throw error
	} catch (error: Throwable) {
		StartupLog.logFailure(
			"splash.connectivity",
			"${SystemClock.elapsedRealtime() - connectivityStart}ms",
			error,
		)
		throw error
	}
	if (!connected) {
		// Offline returns immediately rather than waiting out the minimum splash time.
		minimumSplash.cancel()
		StartupTracker.setStage(StartupStage.Offline, "no internet at launch")
		return false
	}
	// When config is already loaded, the wait is skipped entirely.
	if (!RemoteConfigManager.loaded) {
		val configStart = SystemClock.elapsedRealtime()
		try {
			// On timeout this yields null and startup still proceeds; the log records about
			// 15000ms.
			withTimeoutOrNull(15_000) {
				RemoteConfigManager.readySignal.await()
			}
			StartupLog.logStep("splash.remoteConfig", "${SystemClock.elapsedRealtime() - configStart}ms")
		} catch (error: CancellationException) {
			StartupLog.logStep(
				"splash.remoteConfig",
				"cancelled after ${SystemClock.elapsedRealtime() - configStart}ms",
			)
			throw error
		} catch (error: Throwable) {
			StartupLog.logFailure(
				"splash.remoteConfig",
				"${SystemClock.elapsedRealtime() - configStart}ms",
				error,
			)
			throw error
		}
	}
	// Waits only for whatever remains of the two-second minimum.
	minimumSplash.await()
	StartupLog.logStep("splash.ready", "")
	return true
}
