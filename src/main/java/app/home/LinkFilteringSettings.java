/*
 * Immutable value holding link-filter choices: a bitrate setting in Mbps and eighteen boolean
 * flags. Sixteen flags mark a kind of source as removed, one allows incorrect titles and one shows
 * 3D sources. Instances come from the full constructor, from a short constructor that fills in
 * fixed defaults, or from copy$default, which rebuilds an instance and replaces only the fields
 * whose mask bit is clear. equals, hashCode and toString cover all nineteen fields, so a new field
 * has to be added to each of them as well as to both constructors and copy$default.
 */
package app.home;

import util.ContentLayout;

public final class LinkFilteringSettings {
    /**
     * Bitrate setting in Mbps; the short constructor substitutes 10 when bit 1 of defaultsMask is
     * set.
     */
    public final int maxBitrateMbps;
    public final boolean allowIncorrectTitlesEnabled;
    public final boolean is4kRemoved;
    public final boolean isFHDRemoved;
    public final boolean isHDRRemoved;
    public final boolean isAiUpscaleRemoved;
    public final boolean isAtmosRemoved;
    public final boolean isDTSRemoved;
    public final boolean isTrueHDRemoved;
    public final boolean isRemuxRemoved;
    public final boolean isSampleRemoved;
    public final boolean is3DSourcesShown;
    public final boolean isCAMRemoved;
    public final boolean isDVRemoved;
    public final boolean isDVP5Removed;
    public final boolean isDVP7Removed;
    public final boolean isDTSHDRemoved;
    public final boolean isAV1Removed;
    public final boolean isHEVCRemoved;

    /**
     * Short constructor: only maxBitrateMbps and isHDRRemoved come from the caller, and each is
     * replaced by its default when its defaultsMask bit is set (bit 1 gives 10, bit 0x10 gives
     * false). For example (25, true, 0) keeps 25 and true, while (25, true, 0x11) gives 10 and
     * false. Other mask bits have no effect.
     */
    public LinkFilteringSettings(int maxBitrateMbps, boolean isHDRRemoved, int defaultsMask) {
        // Fixed values: allowIncorrectTitlesEnabled, is4kRemoved, isFHDRemoved,
        // isAiUpscaleRemoved, isAtmosRemoved, isDTSRemoved, is3DSourcesShown, isDTSHDRemoved and
        // isHEVCRemoved are false; isTrueHDRemoved, isRemuxRemoved, isSampleRemoved, isCAMRemoved,
        // isDVRemoved, isDVP5Removed, isDVP7Removed and isAV1Removed are true.
        this(
            (defaultsMask & 1) != 0 ? 10 : maxBitrateMbps,
            false,
            false,
            false,
            (defaultsMask & 0x10) != 0 ? false : isHDRRemoved,
            false,
            false,
            false,
            true,
            true,
            true,
            false,
            true,
            true,
            true,
            true,
            false,
            true,
            false
        );
    }

    /**
     * Rebuilds an instance from source. A set mask bit keeps the value from source for its field
     * and a clear bit takes the matching argument, with bits following field order from 1 for
     * maxBitrateMbps up to 0x40000 for isHEVCRemoved. Example: mask 0x7FFFE with maxBitrateMbps 40
     * changes only the bitrate to 40 and keeps every flag.
     */
    public static LinkFilteringSettings copy$default(LinkFilteringSettings source, int maxBitrateMbps, boolean allowIncorrectTitlesEnabled, boolean is4kRemoved, boolean isFHDRemoved, boolean isHDRRemoved, boolean isAiUpscaleRemoved, boolean isAtmosRemoved, boolean isTrueHDRemoved, boolean isRemuxRemoved, boolean isDVRemoved, boolean isDVP5Removed, boolean isDVP7Removed, boolean isDTSHDRemoved, boolean isAV1Removed, boolean isHEVCRemoved, int mask) {
        int newMaxBitrateMbps = (mask & 1) != 0 ? source.maxBitrateMbps : maxBitrateMbps;
        boolean newAllowIncorrectTitlesEnabled = (mask & 2) != 0 ? source.allowIncorrectTitlesEnabled : allowIncorrectTitlesEnabled;
        boolean newIs4kRemoved = (mask & 4) != 0 ? source.is4kRemoved : is4kRemoved;
        boolean newIsFHDRemoved = (mask & 8) != 0 ? source.isFHDRemoved : isFHDRemoved;
        boolean newIsHDRRemoved = (mask & 0x10) != 0 ? source.isHDRRemoved : isHDRRemoved;
        boolean newIsAiUpscaleRemoved = (mask & 0x20) != 0 ? source.isAiUpscaleRemoved : isAiUpscaleRemoved;
        boolean newIsAtmosRemoved = (mask & 0x40) != 0 ? source.isAtmosRemoved : isAtmosRemoved;
        // isDTSRemoved, isSampleRemoved, is3DSourcesShown and isCAMRemoved have no parameter and
        // always come from source, so the bits 0x80, 0x400, 0x800 and 0x1000 are never read.
        boolean isDTSRemoved = source.isDTSRemoved;
        boolean newIsTrueHDRemoved = (mask & 0x100) != 0 ? source.isTrueHDRemoved : isTrueHDRemoved;
        boolean newIsRemuxRemoved = (mask & 0x200) != 0 ? source.isRemuxRemoved : isRemuxRemoved;
        boolean isSampleRemoved = source.isSampleRemoved;
        boolean is3DSourcesShown = source.is3DSourcesShown;
        boolean isCAMRemoved = source.isCAMRemoved;
        boolean newIsDVRemoved = (mask & 0x2000) != 0 ? source.isDVRemoved : isDVRemoved;
        boolean newIsDVP5Removed = (mask & 0x4000) != 0 ? source.isDVP5Removed : isDVP5Removed;
        boolean newIsDVP7Removed = (0x8000 & mask) != 0 ? source.isDVP7Removed : isDVP7Removed;
        boolean newIsDTSHDRemoved = (0x10000 & mask) != 0 ? source.isDTSHDRemoved : isDTSHDRemoved;
        boolean newIsAV1Removed = (0x20000 & mask) != 0 ? source.isAV1Removed : isAV1Removed;
        boolean newIsHEVCRemoved = (mask & 0x40000) != 0 ? source.isHEVCRemoved : isHEVCRemoved;
        source.getClass();
        return new LinkFilteringSettings(newMaxBitrateMbps, newAllowIncorrectTitlesEnabled, newIs4kRemoved, newIsFHDRemoved, newIsHDRRemoved, newIsAiUpscaleRemoved, newIsAtmosRemoved, isDTSRemoved, newIsTrueHDRemoved, newIsRemuxRemoved, isSampleRemoved, is3DSourcesShown, isCAMRemoved, newIsDVRemoved, newIsDVP5Removed, newIsDVP7Removed, newIsDTSHDRemoved, newIsAV1Removed, newIsHEVCRemoved);
    }

    @Override
    public final boolean equals(Object o) {
        // Identity short-circuits to true; any other object that is not a LinkFilteringSettings,
        // null included, is unequal.
        if (this == o) {
            return true;
        }
        if (!(o instanceof LinkFilteringSettings)) {
            return false;
        }
        LinkFilteringSettings other = (LinkFilteringSettings)o;
        // Fields are compared in declaration order, the first difference returns false, and all
        // nineteen must match.
        int n = other.maxBitrateMbps;
        if (this.maxBitrateMbps != n) {
            return false;
        }
        if (this.allowIncorrectTitlesEnabled != other.allowIncorrectTitlesEnabled) {
            return false;
        }
        if (this.is4kRemoved != other.is4kRemoved) {
            return false;
        }
        if (this.isFHDRemoved != other.isFHDRemoved) {
            return false;
        }
        if (this.isHDRRemoved != other.isHDRRemoved) {
            return false;
        }
        if (this.isAiUpscaleRemoved != other.isAiUpscaleRemoved) {
            return false;
        }
        if (this.isAtmosRemoved != other.isAtmosRemoved) {
            return false;
        }
        if (this.isDTSRemoved != other.isDTSRemoved) {
            return false;
        }
        if (this.isTrueHDRemoved != other.isTrueHDRemoved) {
            return false;
        }
        if (this.isRemuxRemoved != other.isRemuxRemoved) {
            return false;
        }
        if (this.isSampleRemoved != other.isSampleRemoved) {
            return false;
        }
        if (this.is3DSourcesShown != other.is3DSourcesShown) {
            return false;
        }
        if (this.isCAMRemoved != other.isCAMRemoved) {
            return false;
        }
        if (this.isDVRemoved != other.isDVRemoved) {
            return false;
        }
        if (this.isDVP5Removed != other.isDVP5Removed) {
            return false;
        }
        if (this.isDVP7Removed != other.isDVP7Removed) {
            return false;
        }
        if (this.isDTSHDRemoved != other.isDTSHDRemoved) {
            return false;
        }
        if (this.isAV1Removed != other.isAV1Removed) {
            return false;
        }
        return this.isHEVCRemoved == other.isHEVCRemoved;
    }

    @Override
    public final int hashCode() {
        // Starts from the bitrate's hash times 31 and folds in each flag in field order through
        // ContentLayout.combineHashBoolean, passing 31 each time. The last flag, isHEVCRemoved, is
        // added outside the chain. The hash reads exactly the fields that equals compares.
        int hash = ContentLayout.combineHashBoolean(ContentLayout.combineHashBoolean(ContentLayout.combineHashBoolean(ContentLayout.combineHashBoolean(ContentLayout.combineHashBoolean(ContentLayout.combineHashBoolean(ContentLayout.combineHashBoolean(ContentLayout.combineHashBoolean(ContentLayout.combineHashBoolean(ContentLayout.combineHashBoolean(ContentLayout.combineHashBoolean(ContentLayout.combineHashBoolean(ContentLayout.combineHashBoolean(ContentLayout.combineHashBoolean(ContentLayout.combineHashBoolean(ContentLayout.combineHashBoolean(ContentLayout.combineHashBoolean(Integer.hashCode(this.maxBitrateMbps) * 31, 31, this.allowIncorrectTitlesEnabled), 31, this.is4kRemoved), 31, this.isFHDRemoved), 31, this.isHDRRemoved), 31, this.isAiUpscaleRemoved), 31, this.isAtmosRemoved), 31, this.isDTSRemoved), 31, this.isTrueHDRemoved), 31, this.isRemuxRemoved), 31, this.isSampleRemoved), 31, this.is3DSourcesShown), 31, this.isCAMRemoved), 31, this.isDVRemoved), 31, this.isDVP5Removed), 31, this.isDVP7Removed), 31, this.isDTSHDRemoved), 31, this.isAV1Removed);
        return Boolean.hashCode(this.isHEVCRemoved) + hash;
    }

    @Override
    public final String toString() {
        // Output starts with "LinkFiltering(" rather than the class name and lists every field as
        // name=value, for example LinkFiltering(maxBitrateMbps=10,
        // allowIncorrectTitlesEnabled=false, ...).
        return new StringBuilder("LinkFiltering(maxBitrateMbps=").append(this.maxBitrateMbps).append(", allowIncorrectTitlesEnabled=").append(this.allowIncorrectTitlesEnabled).append(", is4kRemoved=").append(this.is4kRemoved).append(", isFHDRemoved=").append(this.isFHDRemoved).append(", isHDRRemoved=").append(this.isHDRRemoved).append(", isAiUpscaleRemoved=").append(this.isAiUpscaleRemoved).append(", isAtmosRemoved=").append(this.isAtmosRemoved).append(", isDTSRemoved=").append(this.isDTSRemoved).append(", isTrueHDRemoved=").append(this.isTrueHDRemoved).append(", isRemuxRemoved=").append(this.isRemuxRemoved).append(", isSampleRemoved=").append(this.isSampleRemoved).append(", is3DSourcesShown=").append(this.is3DSourcesShown).append(", isCAMRemoved=").append(this.isCAMRemoved).append(", isDVRemoved=").append(this.isDVRemoved).append(", isDVP5Removed=").append(this.isDVP5Removed).append(", isDVP7Removed=").append(this.isDVP7Removed).append(", isDTSHDRemoved=").append(this.isDTSHDRemoved).append(", isAV1Removed=").append(this.isAV1Removed).append(", isHEVCRemoved=").append(this.isHEVCRemoved).append(")").toString();
    }

    /**
     * Full constructor: stores every argument as given, with no range check on maxBitrateMbps, so
     * zero or negative values are kept.
     */
    public LinkFilteringSettings(int maxBitrateMbps, boolean allowIncorrectTitlesEnabled, boolean is4kRemoved, boolean isFHDRemoved, boolean isHDRRemoved, boolean isAiUpscaleRemoved, boolean isAtmosRemoved, boolean isDTSRemoved, boolean isTrueHDRemoved, boolean isRemuxRemoved, boolean isSampleRemoved, boolean is3DSourcesShown, boolean isCAMRemoved, boolean isDVRemoved, boolean isDVP5Removed, boolean isDVP7Removed, boolean isDTSHDRemoved, boolean isAV1Removed, boolean isHEVCRemoved) {
        this.maxBitrateMbps = maxBitrateMbps;
        this.allowIncorrectTitlesEnabled = allowIncorrectTitlesEnabled;
        this.is4kRemoved = is4kRemoved;
        this.isFHDRemoved = isFHDRemoved;
        this.isHDRRemoved = isHDRRemoved;
        this.isAiUpscaleRemoved = isAiUpscaleRemoved;
        this.isAtmosRemoved = isAtmosRemoved;
        this.isDTSRemoved = isDTSRemoved;
        this.isTrueHDRemoved = isTrueHDRemoved;
        this.isRemuxRemoved = isRemuxRemoved;
        this.isSampleRemoved = isSampleRemoved;
        this.is3DSourcesShown = is3DSourcesShown;
        this.isCAMRemoved = isCAMRemoved;
        this.isDVRemoved = isDVRemoved;
        this.isDVP5Removed = isDVP5Removed;
        this.isDVP7Removed = isDVP7Removed;
        this.isDTSHDRemoved = isDTSHDRemoved;
        this.isAV1Removed = isAV1Removed;
        this.isHEVCRemoved = isHEVCRemoved;
    }
}
