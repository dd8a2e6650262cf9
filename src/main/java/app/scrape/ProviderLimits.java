/*
 * Value pair of a chunk size and a concurrency count, with equality based on both fields.
 */
package app.scrape;


public final class ProviderLimits {
    public final int chunkSize;
    public final int concurrency;

    public ProviderLimits(int i, int i2) {
        this.chunkSize = i;
        this.concurrency = i2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Equal only to another ProviderLimits whose two ints both match; any other type, or
            // null, gives false.
            return (obj instanceof ProviderLimits) && this.chunkSize == ((ProviderLimits) obj).chunkSize && this.concurrency == ((ProviderLimits) obj).concurrency;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes as 31 * chunkSize + concurrency, so (1, 2) gives 33, which stays consistent with
        // equals.
        return Integer.hashCode(this.concurrency) + (Integer.hashCode(this.chunkSize) * 31);
    }

    @Override
    public final String toString() {
        return new StringBuilder("ProviderLimits(chunkSize=").append(this.chunkSize).append(", concurrency=").append(this.concurrency).append(")").toString();
    }
}
