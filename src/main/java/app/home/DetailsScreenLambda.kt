package app.home

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import app.focus.leadingFocusTarget
import app.focus.trailingFocusTarget
import com.ralvonia.tv.PlayerViewModel
import com.ralvonia.tv.data.home.HomeMetaItem
import com.ralvonia.tv.screens.VideoDetailsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Click handler for a home item: opens it in a coroutine on the given scope.
fun openItemAction(
    scope: CoroutineScope,
    context: Context,
    directPlay: Boolean,
    playerViewModel: PlayerViewModel,
    navController: androidx.navigation.H_2,
    detailsViewModel: VideoDetailsViewModel,
    sourceKey: String,
    state: State<*>
): (HomeMetaItem) -> Unit = { item ->
    scope.launch {
        // Each click starts its own coroutine on the given scope, so repeated clicks can run
        // several opens at the same time.
        openItem(context, item, directPlay, playerViewModel, navController, detailsViewModel, sourceKey, state)
    }
}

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
