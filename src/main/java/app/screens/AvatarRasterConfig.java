/*
 * Holds the settings for drawing an avatar image (a decode size, a soften percentage, a
 * filter-quality code and a cache tag) and compares instances by all four values.
 */
package app.screens;

public final class AvatarRasterConfig {

    public final int decodePx;

    public final int softenPercent;

    /**
     * Codes 0 to 3 print as None, Low, Medium and High; any other value prints as Unknown.
     */
    public final int filterQuality;

    /**
     * Must not be null, because equals, hashCode and toString all dereference it.
     */
    public final String cacheTag;

    public AvatarRasterConfig(int decodePx, int softenPercent, int filterQuality, String cacheTag) {
        this.decodePx = decodePx;
        this.softenPercent = softenPercent;
        this.filterQuality = filterQuality;
        this.cacheTag = cacheTag;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AvatarRasterConfig)) {
            return false;
        }
        AvatarRasterConfig other = (AvatarRasterConfig) obj;
        // The ints are compared by value and the tag with String.equals, so two configs with equal
        // fields are equal even when they are different objects.
        return this.decodePx == other.decodePx && this.softenPercent == other.softenPercent
                && this.filterQuality == other.filterQuality && this.cacheTag.equals(other.cacheTag);
    }

    @Override
    public final int hashCode() {
        // Folds the three ints together through a helper with factor 31, then adds the tag's hash,
        // so configs that are equal always hash alike.
        return this.cacheTag.hashCode()
                + p.a_2.b(this.filterQuality, p.a_2.b(this.softenPercent, Integer.hashCode(this.decodePx) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        String str;
        int quality = this.filterQuality;
        // For example, quality 2 prints "Medium" and quality 7 prints "Unknown".
        if (quality == 0) {
            str = "None";
        } else if (quality == 1) {
            str = "Low";
        } else if (quality == 2) {
            str = "Medium";
        } else {
            str = quality == 3 ? "High" : "Unknown";
        }
        StringBuilder sb = new StringBuilder("AvatarRasterConfig(decodePx=");
        sb.append(this.decodePx);
        sb.append(", softenPercent=");
        sb.append(this.softenPercent);
        sb.append(", filterQuality=");
        sb.append(str);
        sb.append(", cacheTag=");
        return androidx.media3.common.a_2.n(sb, this.cacheTag, ")");
    }
}
