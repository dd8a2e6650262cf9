/*
 * Forwards the query, possibly null, unchanged to SearchViewModel.runSearch.
 */
package app.screens

import com.ralvonia.tv.screens.SearchViewModel

suspend fun RunSearchEffect(
    searchViewModel: SearchViewModel,
    searchQuery: String?
) {
    searchViewModel.runSearch(searchQuery)
}
