/*
 * Immutable value pairing a millisecond offset with a scale factor; equality, hashing and text are
 * all built from both fields.
 */
package app.player;

public final class SubtitleSyncAlignment {
    public final long offsetMs;
    public final double scale;

    public SubtitleSyncAlignment(final long offsetMs, final double scale) {
        this.offsetMs = offsetMs;
        this.scale = scale;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SubtitleSyncAlignment)) {
            return false;
        }
        SubtitleSyncAlignment other = (SubtitleSyncAlignment) o;
        if (this.offsetMs != other.offsetMs) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and keeps 0.0 and -0.0 apart. This matches
        // Double.hashCode, so equal objects hash alike.
        return Double.compare(scale, other.scale) == 0;
    }

    @Override
    public final int hashCode() {
        int i = Long.hashCode(offsetMs) * 31;
        return Double.hashCode(scale) + i;
    }

    @Override
    public final String toString() {
        return "SubtitleSyncAlignment(offsetMs=" + offsetMs + ", scale=" + scale + ")";
    }
}
