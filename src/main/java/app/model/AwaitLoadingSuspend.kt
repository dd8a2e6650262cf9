/*
 * Suspends until remote config loading completes, returning whether a response arrived.
 */
package app.model

internal suspend fun awaitLoadingSuspend() = RemoteConfigManager.loadingState.await()
