package app.screens

/**
 * The part of a browse screen that should take focus next: the header, the grid, the right
 * rail, the sidebar or the footer.
 */
enum class FocusZone {
    Header,
    Grid,
    RightRail,
    Sidebar,
    Footer
}
