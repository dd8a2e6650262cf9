/*
 * Runs a status call on the IO dispatcher, then calls finishSync after that call has returned.
 */
package app.ixrivo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class InitialSync(private val repository:SyncRepository): suspend (CoroutineScope)->Unit{
    override suspend fun invoke(scope:CoroutineScope) {
        withContext(Dispatchers.IO) { SyncStatusCall(false, repository)() }
        repository.finishSync() }
}
