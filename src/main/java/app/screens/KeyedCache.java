/*
 * Holds a single HashMap created with initial capacity 16 and exposed directly for callers to fill
 * and read.
 */
package app.screens;

import java.util.HashMap;

public final class KeyedCache {
    public final HashMap entries = new HashMap(16);
}
