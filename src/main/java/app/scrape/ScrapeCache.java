/*
 * Holds a single static raw-typed HashMap that every user of the class shares.
 */
package app.scrape;

import java.util.HashMap;

public abstract class ScrapeCache {
    public static final HashMap cache = new HashMap();
}
