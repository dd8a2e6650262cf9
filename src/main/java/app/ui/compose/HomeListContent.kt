/*
 * Fills the mobile home lazy list with an optional header, then either one empty-message item or
 * one MobileHomeSectionRow per entry of items. Every other constructor value is passed unchanged
 * to each row, so all rows share the same states and handlers. Because the class is a
 * (LazyListScope) -> Unit, an instance can be handed to a lazy list as its content.
 */
package app.ui.compose

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import app.home.SectionRequest
import app.screens.NavigationHandlers
import com.ralvonia.tv.HomeViewModel
import com.ralvonia.tv.data.home.HomeMetaItem

/**
 * Content of the mobile home LazyColumn: an optional header, then either the
 * empty message or one row per entry of [items].
 */
class HomeListContent(
    val headerContent: (@Composable () -> Unit)?,
    val items: List<Any?>,
    val emptyMessage: String?,
    val section: SectionRequest,
    val sections: List<Any?>,
    val viewModel: HomeViewModel,
    val loading: Boolean,
    val loadingState: State<*>,
    val errorState: State<*>,
    val isCompact: Boolean,
    val selectedState: State<*>,
    val listState: DynamicPosterStore,
    val expandedKeys: Set<*>,
    val focusState: State<*>,
    val queryState: State<*>,
    val sortState: State<*>,
    val callbacks: NavigationHandlers,
    val dialogState: MutableState<*>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.apply {
            val header = headerContent
            if (header != null) {
                // The fixed key keeps the header's identity stable across recompositions.
                item(
                    key = "mobile_home_scroll_header",
                    contentType = "header"
                ) {
                    header()
                }
            }
            // The message shows only when items is empty and a message exists; if it is empty with
            // no message, items(count = 0) adds nothing.
            if (items.isEmpty() && emptyMessage != null) {
                item(key = "mobile_home_empty", contentType = "empty") {
                    EmptyWatchHistory(message = emptyMessage, isProgress = false)
                }
            } else {
                items(
                    count = items.size,
                    key = { idx -> (items[idx] as? HomeMetaItem)?.id ?: "missing_$idx" },
                    contentType = { idx -> (items[idx] as? HomeMetaItem)?.type },
                    itemContent = { idx ->
                        MobileHomeSectionRow(
                            item = items[idx],
                            section = section,
                            sections = sections,
                            viewModel = viewModel,
                            isMorphing = loading,
                            homeListState = loadingState,
                            errorState = errorState,
                            isCompact = isCompact,
                            selectedItem = selectedState,
                            dynamicPosters = listState,
                            rowExpanded = expandedKeys,
                            focusedMobileItem = focusState,
                            searchQuery = queryState,
                            watchHistorySort = sortState,
                            navigationHandlers = callbacks,
                            onModifyListRequested = dialogState
                        )
                    }
                )
            }
        }
    }
}
