/*
 * Runs one status call on the IO dispatcher without calling finishSync, then returns Unit through
 * a nullable type.
 */
package app.ixrivo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TriggerSyncOnce(private val repository:SyncRepository): suspend (CoroutineScope)->Unit?{
    override suspend fun invoke(scope:CoroutineScope):Unit? = withContext(Dispatchers.IO) { SyncStatusCall(false, repository)(); Unit }
}
