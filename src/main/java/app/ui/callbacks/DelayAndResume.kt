package app.ui.callbacks

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Waits out the timeout, then fails the owner's pending continuation.
class DelayAndResume(
	val timeoutMs: Long,
	val owner: TimeoutHolder
) : suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(coroutineScope: CoroutineScope) {
		val timeout = timeoutMs

		// Together the two delays wait timeoutMs in total. Below 8, the first delay is
		// non-positive and returns at once, so the wait is 8 ms.
		delay(timeout - 8L)
		delay(8L)

		// A null continuation means nothing is pending, and nothing is resumed.
		owner.continuation?.resumeWith(Result.failure(LoadEvent(timeout)))
	}
}
