/*
 * Sends a UI callback to SearchViewModel by kind: kinds 0 and 2 set the query, kind 1 submits, and
 * any other kind does both.
 */
package app.screens

import com.ralvonia.tv.screens.SearchViewModel

internal class SearchActions(
    private val viewModel: SearchViewModel,
    private val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> viewModel.setQuery(p1 as String)
            // p1 is ignored for this kind.
            1 -> viewModel.submitSearch()
            2 -> viewModel.setQuery(p1 as String)
            else -> {
                viewModel.setQuery(p1 as String)
                viewModel.submitSearch()
            }
        }
    }
}
