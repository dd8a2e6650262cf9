/*
 * Pairs a cached value with the long timestamp at which it was stored.
 */
package app.scrape;

public final class CacheEntry {
    public final Object value;
    public final long storedAt;

    public CacheEntry(Object obj, long j) {
        this.value = obj;
        this.storedAt = j;
    }
}
