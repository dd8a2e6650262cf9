package app.ui.compose

/** The tabs of the phone's bottom bar. */
enum class MobileTab {
    Home,
    Watchlist,
    Cloud,
    Settings,
}
