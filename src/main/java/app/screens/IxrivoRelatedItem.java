/*
 * Value object naming the related-titles source for one title, with equality and hashing over
 * tmdbId, isTv and becauseYouWatched.
 */
package app.screens;

import util.ContentLayout;

/**
 * List source of the titles related to one item (tmdbId, isTv, becauseYouWatched); it uses no Trakt.
 */
public final class IxrivoRelatedItem extends ListSource {
    public final boolean becauseYouWatched;
    public final boolean isTv;
    public final int tmdbId;

    /**
     * Argument order differs from field order: isTv comes first, then tmdbId, then
     * becauseYouWatched.
     */
    public IxrivoRelatedItem(boolean isTv, int tmdbId, boolean becauseYouWatched) {
        this.tmdbId = tmdbId;
        this.isTv = isTv;
        this.becauseYouWatched = becauseYouWatched;
    }

    @Override
    public final boolean usesTrakt() {
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof IxrivoRelatedItem) && this.tmdbId == ((IxrivoRelatedItem) obj).tmdbId && this.isTv == ((IxrivoRelatedItem) obj).isTv && this.becauseYouWatched == ((IxrivoRelatedItem) obj).becauseYouWatched;
    }

    @Override
    public final int hashCode() {
        // Built only from the three fields that equals compares. becauseYouWatched adds 1231 when
        // true and 1237 when false, as Boolean.hashCode defines.
        return Boolean.hashCode(this.becauseYouWatched) + ContentLayout.mixBooleanHash(Integer.hashCode(this.tmdbId) * 31, 31, this.isTv);
    }

    @Override
    public final String toString() {
        return new StringBuilder("IxrivoRelated(tmdbId=").append(this.tmdbId).append(", isTv=").append(this.isTv).append(", becauseYouWatched=").append(this.becauseYouWatched).append(")").toString();
    }
}
