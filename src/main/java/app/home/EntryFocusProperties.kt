package app.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import app.focus.leadingFocusTarget
import app.focus.trailingFocusTarget

// Focus rules for an entry: focusable only while enabled and the state is set,
// with neighbour targets resolved from the entry's key.
fun entryFocusProperties(
    enabled: Boolean,
    entry: FocusEntry,
    selfRequester: FocusRequester,
    focusedState: MutableState<Boolean>,
    entries: ArrayList<FocusEntry>,
    firstRequester: FocusRequester,
    secondRequester: FocusRequester,
    requesters: Map<String, FocusRequester>
): FocusProperties.() -> Unit = {
    canFocus = enabled && focusedState.value
    val key = entry.key
    e(leadingFocusTarget(entries, firstRequester, secondRequester, requesters, key))
    g(trailingFocusTarget(entries, firstRequester, secondRequester, requesters, key))
    h(selfRequester)
    b(selfRequester)
}
