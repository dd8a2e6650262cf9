/*
 * Obtains a TextClassifier, reusing the one cached on the owner, and passes it to a
 * caller-supplied suspend block under separate time limits.
 */
package app.textselection

import android.view.textclassifier.TextClassifier
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

internal class ClassifierWarmup<T>(
    private val owner: TextClassificationManager,
    private val outerCoroutine: suspend (TextClassifier) -> T,
) {
    suspend fun run(): T {
        // Reuse the cached classifier while it is alive, otherwise create one under the lock.
        val provided = owner.mutex.withLock {
            val existing = owner.classifier
            if (existing != null && existing.isDestroyed.not()) existing
            else {
                // Getting the platform classifier must finish within 300 ms; otherwise withTimeout
                // throws and run fails.
                val timeoutResult = withTimeout(300L) {
                    withContext(owner.context) {
                        val service = owner.context2.getSystemService(
                            android.view.textclassifier.TextClassificationManager::class.java,
                        ) as android.view.textclassifier.TextClassificationManager
                        service.textClassifier.also { owner.classifier = it }
                    }
                }
                timeoutResult
            }
        }
        // The block runs outside the lock with its own 200 ms limit, so a slow block never holds
        // up other callers waiting for the classifier.
        return withTimeout(200L) {
            outerCoroutine(provided)
        }
    }
}
