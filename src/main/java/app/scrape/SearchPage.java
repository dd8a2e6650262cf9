package app.scrape;

import java.util.List;

/**
 * One page of search results. total may be null, and loading and sorted flag the page's state.
 */
public final class SearchPage {
    public final List items;
    public final TraceStatus cursor;
    public final Integer total;
    public final String title;
    public final int page;
    public final boolean loading;
    public final boolean sorted;

    public SearchPage(List items, TraceStatus cursor, Integer total, String title, int page, boolean loading, boolean sorted) {
        this.items = items;
        this.cursor = cursor;
        this.total = total;
        this.title = title;
        this.page = page;
        this.loading = loading;
        this.sorted = sorted;
    }
}
