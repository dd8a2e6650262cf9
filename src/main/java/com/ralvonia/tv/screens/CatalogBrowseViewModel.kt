/*
 * Drives a catalog browse screen: the view model picks how to load its list from the kind of
 * ListSource it was given, and publishes the result as one CatalogBrowseUiState flow. Construction
 * starts the first-page load, or for an UnknownResult plan sets the error at once without
 * fetching. loadFirstPage fills the list, sometimes from items passed in rather than from the
 * repository, and decides whether paging is possible. loadMore then appends later pages through
 * loadTraktPage, using nextPage, hasMore and the two loading flags in the state to decide whether
 * another page may be requested. Load failures end as state changes, except cancellation during
 * paging.
 */
package com.ralvonia.tv.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.catalog2.TraktCatalogClient
import app.home.StartupProfilePrefs
import app.home.CatalogStore
import app.home.continueWatchingItemsFor
import app.json.hasCertificateAndRating
import app.json.hasPoster
import app.screens.CatalogBrowseUiState
import app.screens.ContinueWatchingSource
import app.screens.FirstPageFetch
import app.screens.GitHubRawSource
import app.screens.ListSource
import app.screens.IxrivoRelatedItem
import app.screens.TmdbMovieSource
import app.screens.TmdbPersonCreditsSource
import app.screens.TmdbTvSource
import app.screens.TraktRelated
import app.screens.TraktSource
import app.screens.UnknownResult
import app.screens.Watchlist
import app.screens.buildWatchlistState
import app.ixrivo.ProfilePrefs
import app.ixrivo.ProfileRegistry
import app.trakt2.LocalLinkStore
import app.trakt2.PrefKeys
import com.ralvonia.tv.data.home.HomeMetaItem
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds one catalog list for one plan; initialItems lets the caller supply an already-known list
 * that some source kinds show instead of fetching, and kidsCatalogFriendlyOnly is forwarded to the
 * paged, list, JSON and Trakt related fetches and also blocks the TMDB fallback for TraktRelated.
 */
internal class CatalogBrowseViewModel(
    private val repository: TraktCatalogClient,
    initialTitle: String,
    private val plan: ListSource,
    private val initialItems: List<HomeMetaItem> = emptyList(),
    private val kidsCatalogFriendlyOnly: Boolean = false,
) : ViewModel() {
    private val tag = "CatalogBrowseVM"

    /**
     * Starts in the loading state with nextPage already 2, because loadFirstPage fetches page 1
     * and loadMore asks for nextPage after it.
     */
    private val _ui = MutableStateFlow(
        CatalogBrowseUiState(
            title = initialTitle,
            items = emptyList(),
            loading = true,
            loadingMore = false,
            error = null,
            hasMore = false,
            nextPage = 2,
            tmdbFallbackActiveForRelated = false,
        )
    )
    /**
     * Read-only view that the screen collects; only this class writes through _ui.
     */
    val uiState: StateFlow<CatalogBrowseUiState> = _ui.asStateFlow()

    init {
        // An UnknownResult plan carries its own message, which becomes the error without any
        // fetch, so the screen leaves loading with an empty list.
        if (plan is UnknownResult) {
            _ui.update { it.copy(loading = false, error = plan.message, hasMore = false) }
        } else {
            // Launched in viewModelScope so the first load is cancelled when the view model is
            // cleared.
            viewModelScope.launch { loadFirstPage() }
        }
    }

    /**
     * Can be called again to reload: it resets loading and error first, then on success replaces
     * the whole item list and resets nextPage to 2, so paging restarts from page 2.
     */
    suspend fun loadFirstPage() {
        _ui.update { it.copy(loading = true, error = null) }
        // Any exception from the branches below lands in onFailure, which clears the list and
        // shows the exception message.
        runCatching {
            // TraktSource and GitHubRawSource show passed-in items when there are any and fetch
            // only otherwise; both report no further pages.
            val result = when (plan) {
                is TraktSource -> FirstPageFetch(
                    items = initialItems.takeIf { it.isNotEmpty() }
                        ?: repository.fetchPaged(
                            plan.path,
                            plan.sortOrder,
                            page = 1,
                            kidsCatalogFriendlyOnly = kidsCatalogFriendlyOnly,
                            filterRatingMinPercent = plan.filterRatingMinPercent,
                            filterMinYear = plan.filterMinYear,
                        ).items,
                    hasMore = false,
                    tmdbFallbackActiveForRelated = false,
                )
                is TmdbMovieSource -> {
                    // A non-empty page 1 is taken as a sign that page 2 may exist; the list stops
                    // when a page comes back empty or when the MAX_TMDB_PAGES cap in loadMore is
                    // reached.
                    val items = repository.fetchList(
                        url = plan.discoverUrl,
                        page = 1,
                        kidsCatalogFriendlyOnly = kidsCatalogFriendlyOnly,
                    )
                    FirstPageFetch(
                        items = items,
                        hasMore = items.isNotEmpty(),
                        tmdbFallbackActiveForRelated = false,
                    )
                }
                is TmdbTvSource -> {
                    // TV catalogs use fetchList2 with the same paging rule as movies.
                    val items = repository.fetchList2(
                        url = plan.discoverUrl,
                        page = 1,
                        kidsCatalogFriendlyOnly = kidsCatalogFriendlyOnly,
                    )
                    FirstPageFetch(
                        items = items,
                        hasMore = items.isNotEmpty(),
                        tmdbFallbackActiveForRelated = false,
                    )
                }
                is GitHubRawSource -> FirstPageFetch(
                    items = initialItems.takeIf { it.isNotEmpty() }
                        ?: repository.fetchJson(
                            url = plan.jsonUrl,
                            sortOrder = plan.sortOrder,
                            kidsCatalogFriendlyOnly = kidsCatalogFriendlyOnly,
                            filterRatingMinPercent = plan.filterRatingMinPercent,
                            filterMinYear = plan.filterMinYear,
                        ),
                    hasMore = false,
                    tmdbFallbackActiveForRelated = false,
                )
                is TraktRelated -> {
                    // With TMDB fallback allowed, every item is kept; without it, only items
                    // passing hasCertificateAndRating count.
                    val tmdbFallback = plan.allowTmdbFallback
                    // The cache is checked by size before filtering: 8 passed-in items are used
                    // when fallback is allowed but refetched when it is not, since 8 is below 10.
                    val useCache = initialItems.isNotEmpty() &&
                        (tmdbFallback || initialItems.size >= 10)
                    val br = if (useCache) {
                        val items =
                            if (tmdbFallback) initialItems
                            else initialItems.filter { it.hasCertificateAndRating() }
                        FirstPageFetch(
                            items = items,
                            hasMore = false,
                            tmdbFallbackActiveForRelated = false,
                        )
                    } else {
                        // Without fallback 50 items are requested rather than 20, and the filter
                        // below then decides how many remain.
                        val pageSize = if (tmdbFallback) 20 else 50
                        val batch = withContext(Dispatchers.IO) {
                            repository.traktRelated(
                                imdbId = plan.imdbId,
                                page = 1,
                                kidsCatalogFriendlyOnly = kidsCatalogFriendlyOnly,
                                limit = pageSize,
                                isTv = plan.isTv,
                            )
                        }
                        val opt =
                            if (tmdbFallback) batch.items else batch.items.filter { it.hasCertificateAndRating() }
                        // Without fallback, fewer than 10 surviving items also count as empty: 50
                        // fetched with 7 passing the filter gives an empty list rather than 7
                        // items.
                        val emptyPrimary =
                            opt.isEmpty() || (!tmdbFallback && opt.size < 10)
                        // TMDB is tried only when fallback is allowed and kids-only mode is off;
                        // tmdbFallbackActiveForRelated is set only if TMDB returned something.
                        if (emptyPrimary && !kidsCatalogFriendlyOnly && tmdbFallback) {
                            val fb = withContext(Dispatchers.IO) {
                                repository.fetchTmdbRelated(plan.tmdbId, plan.isTv, 1)
                            }
                            FirstPageFetch(
                                items = fb,
                                hasMore = false,
                                tmdbFallbackActiveForRelated = fb.isNotEmpty(),
                            )
                        } else if (emptyPrimary) {
                            FirstPageFetch(
                                items = emptyList(),
                                hasMore = false,
                                tmdbFallbackActiveForRelated = false,
                            )
                        } else {
                            // Only this path can report more TraktRelated pages, taken from the
                            // batch's hasNextPage.
                            FirstPageFetch(
                                items = opt,
                                hasMore = batch.hasNextPage,
                                tmdbFallbackActiveForRelated = false,
                            )
                        }
                    }
                    br
                }
                is IxrivoRelatedItem -> loadIxrivoRelatedFirstPage(plan)
                is TmdbPersonCreditsSource -> {
                    // Person credits come from one call with no page number, so hasMore stays
                    // false.
                    val list = withContext(Dispatchers.IO) {
                        repository.fetchPersonCredits(
                            personId = plan.personId,
                            crewJob = plan.crewJob,
                            moviesOnly = plan.moviesOnly,
                        )
                    }
                    FirstPageFetch(
                        items = list,
                        hasMore = false,
                        tmdbFallbackActiveForRelated = false,
                    )
                }
                is Watchlist -> FirstPageFetch(
                    items = loadWatchlistSlice(moviesOnly = plan.moviesOnly),
                    hasMore = false,
                    tmdbFallbackActiveForRelated = false,
                )
                // The selected profile is read once here; a later profile change shows up only
                // after another loadFirstPage call.
                ContinueWatchingSource -> {
                    val profileId = StartupProfilePrefs.selectedProfile.value
                    FirstPageFetch(
                        items = continueWatchingItemsFor(profileId),
                        hasMore = false,
                        tmdbFallbackActiveForRelated = false,
                    )
                }
                // UnknownResult, like any source not named above, loads nothing.
                else -> FirstPageFetch(
                    items = emptyList(),
                    hasMore = false,
                    tmdbFallbackActiveForRelated = false,
                )
            }
            result
        }.onSuccess { result ->
            _ui.update {
                // hasMore survives only when the plan is not a TraktSource, the fetch reported
                // more and plan.usesTrakt() is true; otherwise loadMore never fetches.
                it.copy(
                    items = result.items,
                    loading = false,
                    error = null,
                    hasMore = plan !is TraktSource && result.hasMore && plan.usesTrakt(),
                    nextPage = 2,
                    tmdbFallbackActiveForRelated = result.tmdbFallbackActiveForRelated,
                )
            }
        }.onFailure { e ->
            _ui.update {
                // Earlier items are dropped on failure, and a null exception message falls back to
                // a fixed text.
                it.copy(
                    items = emptyList(),
                    loading = false,
                    error = e.message ?: "Failed to load",
                    hasMore = false,
                )
            }
        }
    }

    /**
     * Chooses among three paths by becauseYouWatched and the size of initialItems; none of them
     * reports more pages.
     */
    suspend fun loadIxrivoRelatedFirstPage(plan: IxrivoRelatedItem): FirstPageFetch =
        when {
            !plan.becauseYouWatched -> {
                val items = repository.fetchRelated(plan.tmdbId, plan.isTv)
                // An empty related list falls back to TMDB page 1, and
                // tmdbFallbackActiveForRelated records whether that fallback produced anything.
                if (items.isNotEmpty()) {
                    FirstPageFetch(items, hasMore = false, tmdbFallbackActiveForRelated = false)
                } else {
                    val fb = withContext(Dispatchers.IO) {
                        repository.fetchTmdbRelated(plan.tmdbId, plan.isTv, 1)
                    }
                    FirstPageFetch(
                        fb,
                        hasMore = false,
                        tmdbFallbackActiveForRelated = fb.isNotEmpty(),
                    )
                }
            }
            // For because-you-watched rows, six or more passed-in items are shown as they are,
            // without the poster filter; five or fewer trigger a fresh fetch.
            initialItems.size >= 6 ->
                FirstPageFetch(initialItems, hasMore = false, tmdbFallbackActiveForRelated = false)
            else -> {
                // This queries with plan.isTv and keeps only
                // items with a poster.
                val items = repository.fetchRelated(plan.tmdbId, plan.isTv)
                FirstPageFetch(
                    items.filter { it.hasPoster },
                    hasMore = false,
                    tmdbFallbackActiveForRelated = false,
                )
            }
        }

    /**
     * Builds the watchlist from the current values of CatalogStore's flows instead of collecting
     * them, so it reflects their contents at load time only.
     */
    private fun loadWatchlistSlice(moviesOnly: Boolean): List<HomeMetaItem> {
        val homeItems = CatalogStore.homeItemsFlow.value
        val mergedWatchlist = CatalogStore.mergedWatchlistFlow.value
        // isPremium is true when the current profile is enabled, or when a link exists for the
        // current key (the feature switches hold no "unlocked" flag).
        val isPremium =
            ProfileRegistry.isEnabled(ProfilePrefs.currentProfileKey()) ||
            LocalLinkStore.isLinked(PrefKeys.currentKey())
        val state = buildWatchlistState(
            homeItems = homeItems,
            mergedWatchlist = mergedWatchlist,
            isPremium = isPremium,
        )
        // Only these two section ids are looked up; if buildWatchlistState returns no matching
        // section, the slice is empty.
        val sectionId = if (moviesOnly) "watchlist-movies" else "watchlist-series"
        return state.sections.firstOrNull { it.id == sectionId }?.items.orEmpty()
    }

    /**
     * Called by the screen for the next page; does nothing while any load runs, after paging
     * ended, for a TraktSource, or when plan.usesTrakt() is false.
     */
    fun loadMore() {
        val s = _ui.value
        if (!plan.usesTrakt() || plan is TraktSource || !s.hasMore || s.loadingMore || s.loading) return
        val p = s.nextPage
        // TMDB catalogs stop paging once the next page exceeds MAX_TMDB_PAGES.
        if ((plan is TmdbMovieSource || plan is TmdbTvSource) && p > MAX_TMDB_PAGES) {
            // For example nextPage 9 exceeds the cap of 8, so hasMore is cleared without a request
            // and at most pages 1 through 8 are loaded.
            _ui.update { it.copy(hasMore = false) }
            return
        }
        // The page number is read before launch, so the coroutine loads the page the guards
        // checked.
        viewModelScope.launch { loadTraktPage(p) }
    }

    /**
     * Fetches page p and on success appends its items to the current ones and advances nextPage to
     * p + 1; source kinds that do not page return an empty batch with hasMore false.
     */
    private suspend fun loadTraktPage(p: Int) {
        _ui.update { it.copy(loadingMore = true) }
        runCatching {
            val batch = when (plan) {
                is GitHubRawSource -> FirstPageFetch(emptyList(), false, false)
                is TmdbMovieSource -> {
                    val items = repository.fetchList(
                        url = plan.discoverUrl,
                        page = p,
                        kidsCatalogFriendlyOnly = kidsCatalogFriendlyOnly,
                    )
                    FirstPageFetch(items, items.isNotEmpty(), false)
                }
                is TmdbTvSource -> {
                    val items = repository.fetchList2(
                        url = plan.discoverUrl,
                        page = p,
                        kidsCatalogFriendlyOnly = kidsCatalogFriendlyOnly,
                    )
                    FirstPageFetch(items, items.isNotEmpty(), false)
                }
                is TraktSource -> repository.fetchPaged(
                    plan.path,
                    plan.sortOrder,
                    p,
                    kidsCatalogFriendlyOnly,
                    plan.filterRatingMinPercent,
                    plan.filterMinYear,
                ).let { FirstPageFetch(it.items, it.hasNextPage, false) }
                is IxrivoRelatedItem -> FirstPageFetch(emptyList(), false, false)
                is TraktRelated -> {
                    val tmdbFallback = plan.allowTmdbFallback
                    // Uses the same page sizes as the first related page, so the filter applies to
                    // batches of equal size.
                    val pageSize = if (tmdbFallback) 20 else 50
                    val b = withContext(Dispatchers.IO) {
                        repository.traktRelated(
                            imdbId = plan.imdbId,
                            page = p,
                            kidsCatalogFriendlyOnly = kidsCatalogFriendlyOnly,
                            limit = pageSize,
                            isTv = plan.isTv,
                        )
                    }
                    val items =
                        if (tmdbFallback) b.items else b.items.filter { it.hasCertificateAndRating() }
                    // loadMore first asks for page 2, where p < 2 is already false, so
                    // TraktRelated loads at most one page beyond the first; without fallback a
                    // page also needs 20 items passing the filter.
                    val nextHasMore =
                        (tmdbFallback || items.size >= 20) && b.hasNextPage && p < 2
                    FirstPageFetch(items, nextHasMore, false)
                }
                ContinueWatchingSource -> FirstPageFetch(emptyList(), false, false)
                is Watchlist -> FirstPageFetch(emptyList(), false, false)
                is UnknownResult -> FirstPageFetch(emptyList(), false, false)
                is TmdbPersonCreditsSource -> FirstPageFetch(emptyList(), false, false)
                else -> FirstPageFetch(emptyList(), false, false)
            }
            batch
        }.onSuccess { batch ->
            _ui.update {
                // Appending keeps earlier pages; items repeated across pages are not removed.
                it.copy(
                    items = it.items + batch.items,
                    loadingMore = false,
                    hasMore = batch.hasMore,
                    nextPage = p + 1,
                )
            }
        }.onFailure {
            // Cancellation is rethrown so the coroutine ends as cancelled instead of being turned
            // into a paging stop.
            if (it is CancellationException) throw it
            // Other failures end paging quietly: no error text is set and the items already loaded
            // stay.
            _ui.update { it.copy(loadingMore = false, hasMore = false) }
        }
    }

    private companion object {
        /**
         * Highest page number loadMore will request for TMDB movie and TV catalogs.
         */
        const val MAX_TMDB_PAGES = 8
    }
}
