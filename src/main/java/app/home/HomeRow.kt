package app.home

/**
 * A home screen row: id, title and visibility flag.
 */
abstract class HomeRow {

    /**
     * Route id of the row, e.g. "continue_watching" for ContinueWatchingRow.
     */
    abstract fun routeId(): String

    abstract val title: String

    abstract val isVisible: Boolean
}
