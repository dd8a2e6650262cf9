/*
 * Immutable value holding an autoPlay switch and four prefer flags: preferAtmos, preferHDR,
 * preferDV and prefer3D. copy builds a new instance from an existing one, with a bit mask choosing
 * which prefer flags come from the source. equals, hashCode and toString all cover the same five
 * fields.
 */
package app.home;

import util.ContentLayout;

public final class AutoLinkSelect {
    public final boolean autoPlay;
    public final boolean preferAtmos;
    public final boolean preferDV;
    public final boolean preferHDR;
    public final boolean prefer3D;

    /**
     * Arguments run autoPlay, preferAtmos, preferHDR, preferDV, prefer3D, which differs from the
     * field declaration order, so callers must follow this order rather than the fields'.
     */
    public AutoLinkSelect(boolean autoPlay, boolean preferAtmos, boolean preferHDR, boolean preferDV, boolean prefer3D) {
        this.autoPlay = autoPlay;
        this.preferAtmos = preferAtmos;
        this.preferHDR = preferHDR;
        this.preferDV = preferDV;
        this.prefer3D = prefer3D;
    }

    /**
     * A set mask bit keeps the source's value and ignores the matching argument: 2 for
     * preferAtmos, 4 for preferHDR, 8 for preferDV and 16 for prefer3D. autoPlay always comes from
     * the source. Example: mask 6 with preferDV=true keeps the source's Atmos and HDR flags, sets
     * preferDV to true and takes prefer3D from its argument.
     */
    public static AutoLinkSelect copy(AutoLinkSelect autoLinkSelect, boolean preferAtmos, boolean preferHDR, boolean preferDV, boolean prefer3D, int mask) {
        boolean autoPlay = autoLinkSelect.autoPlay;
        if ((mask & 2) != 0) {
            preferAtmos = autoLinkSelect.preferAtmos;
        }
        if ((mask & 4) != 0) {
            preferHDR = autoLinkSelect.preferHDR;
        }
        if ((mask & 8) != 0) {
            preferDV = autoLinkSelect.preferDV;
        }
        if ((mask & 16) != 0) {
            prefer3D = autoLinkSelect.prefer3D;
        }
        autoLinkSelect.getClass();
        return new AutoLinkSelect(autoPlay, preferAtmos, preferHDR, preferDV, prefer3D);
    }

    public final boolean getPrefer3D() {
        return this.prefer3D;
    }

    public final boolean getPreferAtmos() {
        return this.preferAtmos;
    }

    public final boolean getPreferDV() {
        return this.preferDV;
    }

    public final boolean getPreferHDR() {
        return this.preferHDR;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AutoLinkSelect)) {
            return false;
        }
        AutoLinkSelect autoLinkSelect = (AutoLinkSelect) obj;
        return this.autoPlay == autoLinkSelect.autoPlay && this.preferAtmos == autoLinkSelect.preferAtmos && this.preferHDR == autoLinkSelect.preferHDR && this.preferDV == autoLinkSelect.preferDV && this.prefer3D == autoLinkSelect.prefer3D;
    }

    public final int hashCode() {
        // Starts from autoPlay's hash times 31. It passes that through
        // ContentLayout.combineHashBoolean with 31 for preferAtmos, preferHDR and preferDV in
        // turn, then adds prefer3D's hash. It uses exactly the fields equals compares, so equal
        // values hash alike.
        return Boolean.hashCode(this.prefer3D) + ContentLayout.combineHashBoolean(ContentLayout.combineHashBoolean(ContentLayout.combineHashBoolean(Boolean.hashCode(this.autoPlay) * 31, 31, this.preferAtmos), 31, this.preferHDR), 31, this.preferDV);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("AutoLinkSelect(autoPlay=");
        sb.append(this.autoPlay);
        sb.append(", preferAtmos=");
        sb.append(this.preferAtmos);
        sb.append(", preferHDR=");
        sb.append(this.preferHDR);
        sb.append(", preferDV=");
        sb.append(this.preferDV);
        sb.append(", prefer3D=");
        return sb.append(this.prefer3D).append(")").toString();
    }
}
