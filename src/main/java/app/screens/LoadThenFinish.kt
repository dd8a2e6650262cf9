/*
 * Scrolls the list back to its first item, then requests focus, so the focus request happens only
 * after the scroll finishes.
 */
package app.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

class LoadThenFinish(val dataSource: LazyListState, val onFinished: FocusRequester) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		dataSource.scrollToItem(0)
		onFinished.requestFocus()
	}
}
