/*
 * Requests focus once per new target id after loading ends, choosing either the item requester or
 * a fallback.
 */
package app.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester

suspend fun SyncFocusTargetEffect(
    items: List<*>,
    targetId: String?,
    focusedItems: List<*>,
    focusIndex: Int,
    itemFocusRequester: FocusRequester,
    fallbackFocusRequester: FocusRequester,
    state: State<CloudManagerUiState>,
    lastMoveTarget: MutableState<String?>
) {
    // Runs with the same id as lastMoveTarget do nothing, and so do a null id or an empty item
    // list.
    if (!state.value.isLoading && items.isNotEmpty() && targetId != null && lastMoveTarget.value != targetId) {
        lastMoveTarget.value = targetId
        // Needs a non-empty focusedItems and a non-negative focusIndex.
        if (!focusedItems.isEmpty() && focusIndex >= 0) {
            itemFocusRequester.requestFocus()
        } else {
            fallbackFocusRequester.requestFocus()
        }
    }
}
