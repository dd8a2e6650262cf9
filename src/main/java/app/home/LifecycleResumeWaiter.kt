/*
 * Returns at once when waiting is off; otherwise suspends once the lifecycle is at least RESUMED.
 */
package app.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStateAtLeast
import kotlinx.coroutines.awaitCancellation

suspend fun waitUntilResumed(
    lifecycleOwner: LifecycleOwner,
    waitUntilResumed: Boolean,
) {
    if (!waitUntilResumed) return
    lifecycleOwner.lifecycle.whenStateAtLeast(Lifecycle.State.RESUMED) {
        // Never completes normally, so only cancellation ends the call.
        awaitCancellation()
    }
}
