/*
 * Value type for a watchlist list source with a single moviesOnly flag; usesTrakt always answers
 * false.
 */
package app.screens;

public final class Watchlist extends ListSource {
    public final boolean moviesOnly;

    public Watchlist(boolean moviesOnly) {
        this.moviesOnly = moviesOnly;
    }

    @Override
    public boolean usesTrakt() {
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal to any Watchlist with the same moviesOnly, so only two distinct values exist.
        if (this != obj) {
            if (obj instanceof Watchlist) {
                if (this.moviesOnly != ((Watchlist) obj).moviesOnly) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, matching equals.
        return Boolean.hashCode(this.moviesOnly);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Watchlist(moviesOnly=");
        return sb.append(this.moviesOnly).append(")").toString();
    }
}
