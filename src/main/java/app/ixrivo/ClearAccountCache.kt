/*
 * Removes the key from the pending accounts and runs the auth check with status true, then false,
 * each under the pull mutex; failures are swallowed.
 */
package app.ixrivo

import android.content.Context
import kotlinx.coroutines.sync.withLock

suspend fun clearAccountCache(context: Context, key: String) {
    val client = SyncRepository(context, key)
    runCatching {
        SyncRepository.pullMutex.withLock {
            SyncRepository.pendingAccounts.remove(key)
            client.refreshAuthAndCheck(status = true)
        }
        SyncRepository.pullMutex.withLock {
            client.refreshAuthAndCheck(status = false)
        }
    }
}
