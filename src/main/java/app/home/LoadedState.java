/*
 * Value pairing a movie list and a TV-show list of HomeMetaItem, with equality, hash and text all
 * built from both lists.
 */
package app.home;

import com.ralvonia.tv.data.home.HomeMetaItem;
import java.util.List;

public final class LoadedState {
    public final List<HomeMetaItem> movies;
    public final List<HomeMetaItem> tvShows;

    public LoadedState(List<HomeMetaItem> list, List<HomeMetaItem> list2) {
        this.movies = list;
        this.tvShows = list2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoadedState)) {
            return false;
        }
        LoadedState loadedState = (LoadedState) obj;
        // Both lists are dereferenced here and in hashCode, so a null list throws
        // NullPointerException. List equality compares elements in order.
        return this.movies.equals(loadedState.movies) && this.tvShows.equals(loadedState.tvShows);
    }

    public final int hashCode() {
        // Example: movies hashing to 2 and tvShows to 5 give 5 + 2 * 31 = 67.
        return this.tvShows.hashCode() + (this.movies.hashCode() * 31);
    }

    public final String toString() {
        return "Loaded(movies=" + this.movies + ", tvShows=" + this.tvShows + ")";
    }
}
