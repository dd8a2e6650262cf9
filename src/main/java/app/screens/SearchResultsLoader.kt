@file:JvmName("SearchScreenKt")
@file:JvmMultifileClass

package app.screens

import app.catalog2.TraktCatalogClient
import app.catalog2.TraktListPage

/**
 * One page of a search recommendation catalog: a Trakt list page (filtered for kids when
 * [kidsCatalogFriendlyOnly]), or a page of a TMDB movie or tv discover list, which says there is a
 * next page while it is not empty (the callers stop TMDB paging after page 8).
 */
suspend fun loadSearchResults(
    repository: TraktCatalogClient,
    query: SearchRecommendationEntry,
    page: Int,
    kidsCatalogFriendlyOnly: Boolean,
): TraktListPage = when (query.source) {
    RecommendationSource.Trakt ->
        repository.fetchPaged(query.url, null, page, kidsCatalogFriendlyOnly, null, null)
    RecommendationSource.TmdbMovie -> {
        val items = repository.fetchList(query.url, page, kidsCatalogFriendlyOnly)
        TraktListPage(items = items, page = page, hasNextPage = items.isNotEmpty())
    }
    RecommendationSource.TmdbTv -> {
        val items = repository.fetchList2(query.url, page, kidsCatalogFriendlyOnly)
        TraktListPage(items = items, page = page, hasNextPage = items.isNotEmpty())
    }
}
