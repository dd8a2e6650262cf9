/*
 * Session event that carries a SearchPage together with the int index it belongs to.
 */
package app.scrape;

public final class PageResult implements SessionEvent {
    public final int index;
    public final SearchPage page;

    public PageResult(int i, SearchPage searchPage) {
        this.index = i;
        this.page = searchPage;
    }
}
