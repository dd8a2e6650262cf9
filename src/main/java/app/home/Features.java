/*
 * Holds one immutable set of eight feature switches and decides, per profile, whether continue
 * watching is on. isEnabledForProfile combines this snapshot's own Trakt switches with live
 * answers from the Trakt and Ixrivo profile registries, so its answer can change while the
 * snapshot stays the same. equals and hashCode cover all eight fields. copy builds a variant,
 * using a bit mask to pick which fields come from the source.
 */
package app.home;

import app.ixrivo.ProfileRegistry;
import app.trakt2.TraktProfileRegistry;

import kotlin.text.StringsKt;

/**
 * Immutable snapshot of feature switches.
 */
public final class Features {
    /**
     * Also read by isEnabledForProfile, but only for the "main" profile.
     */
    public final boolean traktEnabled;
    public final boolean ixrivoEnabled;
    public final boolean wetrakrEnabled;
    public final boolean hideCloudManager;
    public final boolean useTraktForContinueWatching;
    public final boolean useIxrivoForContinueWatching;
    public final boolean useWeTrakrForContinueWatching;
    public final boolean useCinemetaForEpisodeEnrichment;

    public Features(boolean traktEnabled, boolean ixrivoEnabled, boolean wetrakrEnabled, boolean hideCloudManager, boolean useTraktForContinueWatching, boolean useIxrivoForContinueWatching, boolean useWeTrakrForContinueWatching, boolean useCinemetaForEpisodeEnrichment) {
        this.traktEnabled = traktEnabled;
        this.ixrivoEnabled = ixrivoEnabled;
        this.wetrakrEnabled = wetrakrEnabled;
        this.hideCloudManager = hideCloudManager;
        this.useTraktForContinueWatching = useTraktForContinueWatching;
        this.useIxrivoForContinueWatching = useIxrivoForContinueWatching;
        this.useWeTrakrForContinueWatching = useWeTrakrForContinueWatching;
        this.useCinemetaForEpisodeEnrichment = useCinemetaForEpisodeEnrichment;
    }

    /**
     * Only three fields have getters; the others are read through their public final fields.
     */
    public final boolean getHideCloudManager() {
        return hideCloudManager;
    }

    public final boolean getTraktEnabled() {
        return traktEnabled;
    }

    public final boolean getWetrakrEnabled() {
        return wetrakrEnabled;
    }

    /**
     * True when this profile should show continue watching. The Trakt registry is checked first,
     * and the Ixrivo registry only if Trakt fails. A registry counts when it is enabled, has access
     * and is set for continue watching.
     */
    public final boolean isEnabledForProfile(String profileKey) {
        // The key is trimmed, and a blank key maps to "main", so " main " and "" both reach the
        // main-profile case.
        String trimmed = StringsKt.trim((CharSequence) profileKey).toString();
        if (StringsKt.isBlank(trimmed)) {
            trimmed = "main";
        }
        // A third case follows the two registries. For "main" only, traktEnabled together with
        // useTraktForContinueWatching is enough even when no registry answers yes. Evaluation
        // short-circuits: each registry's later checks run only when its earlier ones pass, and
        // Ixrivo's checks run only when Trakt's chain is false.
        return TraktProfileRegistry.isEnabled(trimmed) && TraktProfileRegistry.hasAccess(trimmed) && TraktProfileRegistry.usesContinueWatching(trimmed) || ProfileRegistry.isEnabled(trimmed) && ProfileRegistry.hasAccess(trimmed) && ProfileRegistry.usesContinueWatching(trimmed) || (trimmed.equals("main") && this.traktEnabled && this.useTraktForContinueWatching);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        Features that = (Features) other;

        // Compared field by field; the first mismatch returns false.
        if (traktEnabled != that.traktEnabled) return false;
        if (ixrivoEnabled != that.ixrivoEnabled) return false;
        if (wetrakrEnabled != that.wetrakrEnabled) return false;
        if (hideCloudManager != that.hideCloudManager) return false;
        if (useTraktForContinueWatching != that.useTraktForContinueWatching) return false;
        if (useIxrivoForContinueWatching != that.useIxrivoForContinueWatching) return false;
        if (useWeTrakrForContinueWatching != that.useWeTrakrForContinueWatching) return false;
        return useCinemetaForEpisodeEnrichment == that.useCinemetaForEpisodeEnrichment;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31. Boolean.hashCode gives 1231
        // for true and 1237 for false.
        int result = Boolean.hashCode(traktEnabled);
        result = 31 * result + Boolean.hashCode(ixrivoEnabled);
        result = 31 * result + Boolean.hashCode(wetrakrEnabled);
        result = 31 * result + Boolean.hashCode(hideCloudManager);
        result = 31 * result + Boolean.hashCode(useTraktForContinueWatching);
        result = 31 * result + Boolean.hashCode(useIxrivoForContinueWatching);
        result = 31 * result + Boolean.hashCode(useWeTrakrForContinueWatching);
        result = 31 * result + Boolean.hashCode(useCinemetaForEpisodeEnrichment);
        return result;
    }

    @Override
    public String toString() {
        return "Features(traktEnabled=" + traktEnabled +
            ", ixrivoEnabled=" + ixrivoEnabled +
            ", wetrakrEnabled=" + wetrakrEnabled +
            ", hideCloudManager=" + hideCloudManager +
            ", useTraktForContinueWatching=" + useTraktForContinueWatching +
            ", useIxrivoForContinueWatching=" + useIxrivoForContinueWatching +
            ", useWeTrakrForContinueWatching=" + useWeTrakrForContinueWatching +
            ", useCinemetaForEpisodeEnrichment=" + useCinemetaForEpisodeEnrichment +
            ")";
    }

    /**
     * A set bit in presentMask keeps the source field, and a clear bit takes the matching
     * argument. Bits run 1, 2, 4 up to 128 in parameter order. Example: 255 yields a copy equal to
     * source, 0 uses only the arguments, and 9 keeps traktEnabled and hideCloudManager from
     * source.
     */
    public static Features copy(Features source, boolean traktEnabled, boolean ixrivoEnabled, boolean wetrakrEnabled, boolean hideCloudManager, boolean useTraktForContinueWatching, boolean useIxrivoForContinueWatching, boolean useWeTrakrForContinueWatching, boolean useCinemetaForEpisodeEnrichment, int presentMask) {
        boolean resolvedTraktEnabled = (presentMask & 1) != 0 ? source.traktEnabled : traktEnabled;
        boolean resolvedIxrivoEnabled = (presentMask & 2) != 0 ? source.ixrivoEnabled : ixrivoEnabled;
        boolean resolvedWetrakrEnabled = (presentMask & 4) != 0 ? source.wetrakrEnabled : wetrakrEnabled;
        boolean resolvedHideCloudManager = (presentMask & 8) != 0 ? source.hideCloudManager : hideCloudManager;
        boolean resolvedUseTrakt = (presentMask & 16) != 0 ? source.useTraktForContinueWatching : useTraktForContinueWatching;
        boolean resolvedUseIxrivo = (presentMask & 32) != 0 ? source.useIxrivoForContinueWatching : useIxrivoForContinueWatching;
        boolean resolvedUseWeTrakr = (presentMask & 64) != 0 ? source.useWeTrakrForContinueWatching : useWeTrakrForContinueWatching;
        boolean resolvedUseCinemeta = (presentMask & 128) != 0 ? source.useCinemetaForEpisodeEnrichment : useCinemetaForEpisodeEnrichment;

        // A new instance is built each time, even when every field comes from source.
        Features copy = new Features(resolvedTraktEnabled, resolvedIxrivoEnabled, resolvedWetrakrEnabled, resolvedHideCloudManager, resolvedUseTrakt, resolvedUseIxrivo, resolvedUseWeTrakr, resolvedUseCinemeta);
        return copy;
    }
}
