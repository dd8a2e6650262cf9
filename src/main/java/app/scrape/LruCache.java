/*
 * A LinkedHashMap kept in access order that drops its least recently used entry once its size
 * exceeds maxEntries.
 */
package app.scrape;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruCache<K, V> extends LinkedHashMap<K, V> {
    public final int maxEntries;

    public LruCache(int i) {
        // Access order (true) makes a get move its entry to the end, so the eldest entry is the
        // least recently used one. 64 is only the initial capacity.
        super(64, 0.75f, true);
        this.maxEntries = i;
    }

    @Override
    public final boolean removeEldestEntry(Map.Entry<K, V> entry) {
        // Runs after each insertion. With maxEntries 2, adding a third key evicts the key used
        // longest ago. With maxEntries 0, each newly inserted entry is removed at once.
        return super.size() > this.maxEntries;
    }
}
