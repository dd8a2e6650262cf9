/*
 * A single HomeRow for continue watching that is always visible, with a fixed route id and title.
 * Every instance equals every other, matching the constant hash code, so the shared instance and
 * any new copy behave alike.
 */
package app.home;

public final class ContinueWatchingRow extends HomeRow {
    @Override public final String routeId() { return "continue_watching"; }
    @Override public final String getTitle() { return "Continue Watching"; }
    @Override public final boolean isVisible() { return true; }

    public static final ContinueWatchingRow instance = new ContinueWatchingRow();
    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ContinueWatchingRow)) return false;
        return true;
    }
    @Override public final int hashCode() { return 1462470777; }
    @Override public final String toString() { return "ContinueWatching"; }
}
