package app.scrape;

import java.util.List;

import app.addons.ParsedItem;

/**
 * One add-on's page in a scrape session: its items, status, HTTP code and error (either may be
 * null) and attempts; loading and hedged flag the page's state.
 */
public final class SearchPage {
    public final List<ParsedItem> items;
    public final TraceStatus status;
    public final Integer httpCode;
    public final String error;
    public final int attempts;
    public final boolean loading;
    public final boolean hedged;

    public SearchPage(List<ParsedItem> items, TraceStatus status, Integer httpCode, String error, int attempts, boolean loading, boolean hedged) {
        this.items = items;
        this.status = status;
        this.httpCode = httpCode;
        this.error = error;
        this.attempts = attempts;
        this.loading = loading;
        this.hedged = hedged;
    }
}
