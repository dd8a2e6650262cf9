/*
 * Scrolls the list to the given index, waits 50 ms, then requests focus on the given requester.
 */
package app.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class RefreshAfterDelay(val dataSource: LazyListState, val page: Int, val onFinished: FocusRequester) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		// page is used directly as a list item index.
		dataSource.scrollToItem(page)
		delay(50L)
		onFinished.requestFocus()
	}
}
