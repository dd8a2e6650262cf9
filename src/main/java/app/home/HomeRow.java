package app.home;

/**
 * A home screen row: id, title and visibility flag.
 */
public abstract class HomeRow {

    /**
     * Route id of the row, e.g. "continue_watching" for ContinueWatchingRow.
     */
    public abstract String routeId();

    public abstract String getTitle();

    public abstract boolean isVisible();
}
