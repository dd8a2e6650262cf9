/*
 * Runs refreshAuthAndCheck(true) under the shared pull mutex, so concurrent invocations execute it
 * one after another.
 */
package app.ixrivo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

internal class SyncWithMutex(private val repository:SyncRepository): suspend (CoroutineScope)->Unit{
    override suspend fun invoke(scope:CoroutineScope) { SyncRepository.pullMutex.withLock { repository.refreshAuthAndCheck(true) } }
}
