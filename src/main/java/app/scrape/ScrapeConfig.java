/*
 * Has no fields, so every ScrapeConfig equals every other ScrapeConfig and prints the same fixed
 * settings.
 */
package app.scrape;


public final class ScrapeConfig {
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof ScrapeConfig;
    }

    @Override
    public final int hashCode() {
        // Folds the constants listed in toString, in the same order, multiplying by 31 at each
        // step, so every instance gets one fixed hash.
        return Long.hashCode(0L) + (((((((((Long.hashCode(15000L) * 31) + Long.hashCode(15000L)) * 31 + Long.hashCode(30000L)) * 31) + Integer.hashCode(1)) * 31 + Long.hashCode(400L)) * 31) + Long.hashCode(120L)) * 31);
    }

    @Override
    public final String toString() {
        return "ScrapeConfig(addonTimeoutMs=15000, checkTimeoutMs=15000, sessionTimeoutMs=30000, maxRetries=1, retryDelayMs=400, emitCoalesceMs=120, hedgeAfterMs=0)";
    }
}
