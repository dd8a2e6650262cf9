package app.ui.compose

/** The tabs of the phone tab bar, in bar order. */
enum class MobileTab {
    Home,
    Watchlist,
    Cloud,
    Settings,
}
