/*
 * Suspends until a remote config fetch call has ended, whether it succeeded or not.
 */
package app.model

internal suspend fun awaitReadySuspend() = RemoteConfigManager.readySignal.await()
