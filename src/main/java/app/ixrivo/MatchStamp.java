/*
 * Immutable pair of a matched count and a changed flag, compared and hashed on both fields.
 */
package app.ixrivo;

public final class MatchStamp {
    public final int matched;
    public final boolean changed;

    public MatchStamp(int matched, boolean changed) {
        this.matched = matched;
        this.changed = changed;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof MatchStamp)) return false;
        MatchStamp stamp = (MatchStamp) object;
        if (this.matched != stamp.matched) return false;
        return this.changed == stamp.changed;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 * matched plus 1231 for true or 1237 for false; matched 3 with changed
        // false gives 93 + 1237 = 1330.
        int hash = Integer.hashCode(this.matched) * 31;
        return hash + Boolean.hashCode(this.changed);
    }

    @Override
    public final String toString() {
        return "MatchStamp(matched=" + this.matched + ", changed=" + this.changed + ")";
    }
}
