/*
 * Immutable pair of start and end times in milliseconds, compared, hashed and printed by both
 * fields.
 */
package app.player;


public final class TimedCue {
    public final long startMs;
    public final long endMs;

    public TimedCue(final long startMs, final long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TimedCue)) {
            return false;
        }
        TimedCue other = (TimedCue) o;
        if (this.startMs != other.startMs) {
            return false;
        }
        return endMs == other.endMs;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the start's hash plus the end's hash, which is consistent with
        // equals comparing both fields.
        int i = Long.hashCode(startMs) * 31;
        return Long.hashCode(endMs) + i;
    }

    @Override
    public final String toString() {
        // For a cue from 1000 to 2500 ms this prints TimedCue(startMs=1000, endMs=2500).
        StringBuilder builder = new StringBuilder("TimedCue(startMs=").append(startMs).append(", endMs=");
        return builder.append(endMs).append(")").toString();
    }
}
