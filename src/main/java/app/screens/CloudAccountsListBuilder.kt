/*
 * Supplies the rows of a lazy list of linked cloud accounts; the builder is itself a function on
 * LazyListScope, so it can be passed wherever list content is expected. Each account string
 * becomes one row drawn by CloudAccountItem. That row gets its own account plus every shared value
 * the builder holds, such as the selection, focus requesters, view model and scroll state.
 */
package app.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import com.ralvonia.tv.screens.CloudManagerViewModel

internal class CloudAccountsListBuilder(
    private val accounts: List<String>,
    private val selectedIndex: Int,
    private val onSelect: FocusRequester,
    private val items: List<LinkedItem>,
    private val viewModel: CloudManagerViewModel,
    private val onRemove: (Any?, Any?, Any?) -> Unit,
    private val navigation: CloudLinkedAccountsStepResolver,
    private val context: Context,
    private val onDelete: FocusRequester,
    private val onRefresh: FocusRequester,
    private val scrollState: State<Int>
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        val size = accounts.size
        // Rows are keyed by the account string, so a row's state follows its account when the list
        // changes order; each row's content type is its own index.
        lazyColumn.items(
            count = size,
            key = { index ->
                val account = accounts[index]
                account
            },
            contentType = { index ->
                index
            },
            itemContent = { index ->
                CloudAccountItem(
                    accounts[index],
                    selectedIndex,
                    onSelect,
                    items,
                    accounts,
                    viewModel,
                    onRemove,
                    navigation,
                    context,
                    onDelete,
                    onRefresh,
                    scrollState
                )
            }
        )
    }
}
