/*
 * Value type for a related-titles list source identified by imdbId, tmdbId, a TV flag and a
 * fallback flag; usesTrakt always answers true. equals, hashCode and toString cover all four
 * fields, so instances can serve as keys or be compared by value.
 */
package app.screens;

import util.ContentLayout;

public final class TraktRelated extends ListSource {
    public final String imdbId;
    public final boolean isTv;
    public final int tmdbId;
    public final boolean allowTmdbFallback;

    /**
     * Parameters come as imdbId, tmdbId, isTv, allowTmdbFallback, which differs from the field
     * order. Swapping the two booleans still compiles.
     */
    public TraktRelated(String imdbId, int tmdbId, boolean isTv, boolean allowTmdbFallback) {
        this.imdbId = imdbId;
        this.isTv = isTv;
        this.tmdbId = tmdbId;
        this.allowTmdbFallback = allowTmdbFallback;
    }

    @Override
    public boolean usesTrakt() {
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof TraktRelated) {
                TraktRelated traktRelated = (TraktRelated) obj;
                // Equal only when all four fields match. imdbId must be non-null, because equals
                // is called on it.
                if (!this.imdbId.equals(traktRelated.imdbId) || this.isTv != traktRelated.isTv || this.tmdbId != traktRelated.tmdbId || this.allowTmdbFallback != traktRelated.allowTmdbFallback) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Starts from imdbId's hash times 31, folds in isTv and then tmdbId through ContentLayout
        // helpers, and finally adds allowTmdbFallback's hash. Equal objects therefore get equal
        // hashes.
        return Boolean.hashCode(this.allowTmdbFallback) + ContentLayout.combineHashInt(this.tmdbId, ContentLayout.combineHashBoolean(this.imdbId.hashCode() * 31, 31, this.isTv), 31);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TraktRelated(imdbId=");
        sb.append(this.imdbId);
        sb.append(", isTv=");
        sb.append(this.isTv);
        sb.append(", tmdbId=");
        sb.append(this.tmdbId);
        sb.append(", allowTmdbFallback=");
        return sb.append(this.allowTmdbFallback).append(")").toString();
    }
}
