@file:JvmName("CatalogBrowseScreenKt")

package app.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.home.BecauseYouWatchedItem
import app.home.ContinueWatchingRow
import app.home.GitHubRaw
import app.home.SectionRequest
import app.home.TmdbMovieDiscover
import app.home.TmdbTvDiscoverCategory
import app.home.TraktCategory
import app.home.shownCollectionHub
import com.ralvonia.tv.HomeUiState
import com.ralvonia.tv.HomeViewModel
import com.ralvonia.tv.data.home.HomeMetaItem
import com.ralvonia.tv.screens.CatalogBrowseViewModel

/**
 * The catalog_browse route on TV: a poster grid of one catalog (a home row's "view more", a
 * collection row, a person's titles or titles related to one). The grid starts with the items the
 * row showed and loads further pages as focus nears its end.
 */
@Composable
fun CatalogBrowseScreen(
    navigation: NavigationState,
    sectionId: String,
    title: String,
    model: HomeViewModel,
    contentId: String,
    numericId: Int,
    categoryUrl: String,
    contentType: String,
    isKids: Boolean,
    onBack: () -> Unit,
    onOpenVideo: (HomeMetaItem) -> Unit,
) {
    val source = remember(model, navigation, sectionId, contentId, numericId, isKids, categoryUrl, contentType) {
        createListSource(model, navigation, sectionId, contentId, numericId, isKids, categoryUrl, contentType)
    }
    val state by model.uiState.collectAsState()
    val kidsState by model.kidsHomeState.collectAsState()
    val homeState: HomeUiState? = when (navigation.homeTab) {
        null -> null
        SectionRequest.Main -> if (isKids) kidsState else state.main
        SectionRequest.Movies -> state.movies
        SectionRequest.Tv -> state.tvShows
    }
    // A blank title comes from the catalog entry, else the section id itself.
    val screenTitle = remember(title, navigation, sectionId, model, isKids) {
        title.ifBlank {
            val tab = navigation.homeTab
            (if (tab != null) model.findCatalogEntry(tab, sectionId, isKids) else null)?.title ?: sectionId
        }
    }
    // Seeds the grid with the row's items: the ones kept when "view more" was pressed, else the
    // home section's.
    val initialItems = remember(navigation, sectionId, source, homeState, categoryUrl) {
        val cacheKey = ViewMoreItemsCache.keyFor(navigation, sectionId, categoryUrl)
        val cached = synchronized(ViewMoreItemsCache.cache) { ViewMoreItemsCache.cache[cacheKey] }
        cached ?: homeState?.sections?.firstOrNull { it.id == sectionId }?.items ?: emptyList()
    }
    val factory = remember(screenTitle, source, initialItems, isKids) {
        CatalogBrowseViewModelFactory(screenTitle, source, initialItems, isKids)
    }
    // Person and related grids depend on what they were opened from, so that is part of the key.
    val key = if (navigation != NavigationState.PERSON && navigation != NavigationState.RELATED) {
        "${navigation.name}-$sectionId-${if (isKids) "kids" else "main"}"
    } else {
        "${navigation.name}-$sectionId-$contentId-$contentType" + if (isKids) "-kids" else ""
    }
    val browseModel: CatalogBrowseViewModel = viewModel(key = key, factory = factory)
    val browseUiState by browseModel.uiState.collectAsState()
    // A source-less catalog (UnknownResult) still shows the items its row showed, without paging.
    val browseState = if (source is UnknownResult && browseUiState.items.isEmpty() && initialItems.isNotEmpty()) {
        browseUiState.copy(items = initialItems, error = null, loading = false)
    } else {
        browseUiState
    }
    val gridState = rememberLazyGridState()
    val firstItemFocus = remember { FocusRequester() }
    BackHandler(onBack = onBack)

    // Another page loads when the last visible poster is within 8 posters of the end (the first
    // commit's CatalogSessionEffect; only sources that page). As on the phone grid, the effect
    // restarts when a page arrives or loading ends, so a page too short to scroll asks for the next.
    LaunchedEffect(gridState, browseModel, source, browseUiState.items.size, browseUiState.loadingMore) {
        CatalogSessionEffect(source, gridState, browseModel)
    }
    LaunchedEffect(browseState.items.isNotEmpty()) {
        if (browseState.items.isNotEmpty()) runCatching { firstItemFocus.requestFocus() }
    }

    Column(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 40.dp, top = 24.dp, end = 40.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TextButton(onClick = onBack) { Text("Back", color = Color.White) }
            Text(
                browseState.title.ifBlank { screenTitle },
                color = Color.White,
                fontSize = 26.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            when {
                browseState.loading && browseState.items.isEmpty() ->
                    CircularProgressIndicator(color = Color.White, modifier = Modifier.align(Alignment.Center))
                browseState.error != null && browseState.items.isEmpty() ->
                    Text(
                        browseState.error ?: "",
                        color = Color(0xFFFFA099),
                        modifier = Modifier.align(Alignment.Center).padding(24.dp),
                    )
                browseState.items.isEmpty() ->
                    Text(
                        "Nothing here yet",
                        color = Color.White.copy(alpha = 0.5f),
                        modifier = Modifier.fillMaxWidth().padding(24.dp),
                    )
                else -> LazyVerticalGrid(
                    columns = GridCells.Fixed(6),
                    state = gridState,
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(start = 48.dp, top = 8.dp, end = 48.dp, bottom = 32.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                ) {
                    itemsIndexed(browseState.items, key = { index, item -> "${item.id}-$index" }) { index, item ->
                        TitlePosterCard(
                            item = item,
                            width = 140.dp,
                            onClick = { onOpenVideo(item) },
                            modifier = if (index == 0) Modifier.focusRequester(firstItemFocus) else Modifier,
                            showTitle = true,
                        )
                    }
                    if (browseState.loadingMore) {
                        item(span = { GridItemSpan(maxLineSpan) }) {
                            Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                                CircularProgressIndicator(color = Color.White)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * The list source of a catalog_browse route. A person page lists the person's credits
 * ([contentType] is the role: "cast", or the crew job such as "Director"); a related page lists
 * titles like [sectionId] (an IMDb id or "tmdb-<id>"; [contentId] "tv" for series); a watchlist
 * page lists the profile's watchlist ("watchlist-series" for series, movies otherwise); a collection
 * row reads its hub's catalog entry [sectionId] (the hub of the collection [categoryUrl] names); any
 * other page reads the home tab's catalog entry [sectionId]. An entry that cannot be found gets an
 * UnknownResult, and the screen shows the items the row showed.
 */
fun createListSource(
    model: HomeViewModel,
    navigation: NavigationState,
    sectionId: String,
    contentId: String,
    numericId: Int,
    isKids: Boolean,
    categoryUrl: String,
    contentType: String,
): ListSource {
    if (navigation == NavigationState.PERSON) {
        return TmdbPersonCreditsSource(numericId, contentType.takeUnless { it.isBlank() || it == "cast" }, false)
    }
    if (navigation == NavigationState.RELATED) {
        return TraktRelated(sectionId, numericId, contentId == "tv", true)
    }
    if (navigation == NavigationState.WATCHLIST) {
        return Watchlist(sectionId != "watchlist-series")
    }
    val tab = navigation.homeTab
    val entry = when {
        tab != null -> model.findCatalogEntry(tab, sectionId, isKids)
        // The phone's grid is handed no category URL: the hub shown last is the one it was opened from.
        navigation == NavigationState.COLLECTION -> shownCollectionHub
            ?.takeIf { categoryUrl.isBlank() || it.categoryJsonUrl == categoryUrl }?.findCatalogEntry(sectionId)
        else -> null
    }
    return when (entry) {
        is TraktCategory -> TraktSource(entry.path, entry.sortOrder, entry.filterRatingMinPercent, entry.filterMinYear)
        is TmdbMovieDiscover -> TmdbMovieSource(entry.discoverUrl)
        is TmdbTvDiscoverCategory -> TmdbTvSource(entry.discoverUrl)
        is GitHubRaw -> GitHubRawSource(entry.jsonUrl, entry.sortOrder, entry.filterRatingMinPercent, entry.filterMinYear)
        is BecauseYouWatchedItem -> TraktRelated(
            entry.seedImdbId?.takeIf { it.isNotBlank() } ?: "tmdb-${entry.seedTmdbId}",
            entry.seedTmdbId,
            false,
            true,
        )
        is ContinueWatchingRow -> ContinueWatchingSource
        else -> when (sectionId) {
            "continue_watching" -> ContinueWatchingSource
            "watchlist-movies" -> Watchlist(true)
            "watchlist-series" -> Watchlist(false)
            else -> UnknownResult("This catalog is not available")
        }
    }
}
