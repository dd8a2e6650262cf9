/*
 * Supplies a LazyList content block that emits one ProviderListItem per entry of items. The shared
 * list state, focus requesters, selection, scope and error and title states are passed to every
 * row unchanged, along with the row's index, so all rows read and write the same state holders.
 */
package app.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

internal class ProviderListContent(
    private val items: List<Any>,
    private val itemIndexes: Map<String, Int>,
    private val firstFocusRequester: FocusRequester,
    private val secondFocusRequester: FocusRequester,
    private val listState: LazyListState,
    private val columns: Int,
    private val selectedIndex: MutableIntState,
    private val scope: CoroutineScope,
    private val spacing: Int,
    private val expanded: Set<String>,
    private val visibleState: State<Boolean>,
    private val loading: Boolean,
    private val context: Context,
    private val errorState: MutableState<String?>,
    private val titleState: MutableState<String?>
) : (LazyListScope) -> Unit {
    override fun invoke(p1: LazyListScope) {
        p1.items(
            count = items.size,
            key = { index ->
                ProviderListKeys.keyFor(items, index)
            },
            contentType = { null }
        ) { index ->
            ProviderListItem(
                item = items[index],
                itemIndexes = itemIndexes,
                firstFocusRequester = firstFocusRequester,
                secondFocusRequester = secondFocusRequester,
                listState = listState,
                columns = columns,
                selectedIndex = selectedIndex,
                scope = scope,
                spacing = spacing,
                expanded = expanded,
                visibleState = visibleState,
                loading = loading,
                context = context,
                errorState = errorState,
                titleState = titleState,
                index = index
            )
        }
    }
}
