/*
 * Immutable value holding one flag, justWatch. equals, hashCode and toString are all derived from
 * it, so two instances with the same flag are equal and hash alike.
 */
package app.home;

/**
 * Immutable flags for the official addons.
 */
public final class OfficialAddons {
    public final boolean justWatch;

    public OfficialAddons(boolean justWatch) {
        this.justWatch = justWatch;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        OfficialAddons that = (OfficialAddons) other;
        return justWatch == that.justWatch;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(justWatch);
    }

    @Override
    public String toString() {
        return "OfficialAddons(justWatch=" + justWatch + ")";
    }
}
