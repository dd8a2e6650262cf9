package app.screens

/**
 * Where a catalog browse list comes from: a row of one of the home tabs, the watchlist, a
 * collection, titles related to another one, or a person's credits. route is the {tab} segment of
 * the catalog_browse route.
 */
enum class NavigationState(val route: String) {
    MAIN("main"),
    MOVIES("movies"),
    TV_SHOWS("tv"),
    WATCHLIST("watchlist"),
    COLLECTION("collection"),
    RELATED("related"),
    PERSON("person"),
}
