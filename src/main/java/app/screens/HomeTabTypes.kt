package app.screens

import app.home.SectionRequest

/**
 * The catalog rows a home tab asks the view model for; the watchlist tab has none, so it gives
 * null and nothing is requested.
 */
fun HomeTab.tabToType(): SectionRequest? = when (this) {
    HomeTab.Main -> SectionRequest.Main
    HomeTab.Movies -> SectionRequest.Movies
    HomeTab.TvShows -> SectionRequest.Tv
    HomeTab.Watchlist -> null
}

/**
 * The home tab whose rows a catalog browse list came from; lists that belong to no home tab
 * (collections, related titles, a person's credits, the watchlist) give null.
 */
val NavigationState.homeTab: SectionRequest?
    get() = when (this) {
        NavigationState.MAIN -> SectionRequest.Main
        NavigationState.MOVIES -> SectionRequest.Movies
        NavigationState.TV_SHOWS -> SectionRequest.Tv
        else -> null
    }
