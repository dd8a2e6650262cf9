/*
 * Value holding one flag, disableJapaneseKorean, with equality, hash and text all based on that
 * flag alone.
 */
package app.home;

public final class SearchFilter {
    public final boolean disableJapaneseKorean;

    public SearchFilter(boolean z) {
        this.disableJapaneseKorean = z;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SearchFilter)) {
            return false;
        }
        SearchFilter searchFilter = (SearchFilter) obj;
        return this.disableJapaneseKorean == searchFilter.disableJapaneseKorean;
    }

    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so the two values hash apart.
        return Boolean.hashCode(this.disableJapaneseKorean);
    }

    public final String toString() {
        return "SearchFilter(disableJapaneseKorean=" + this.disableJapaneseKorean + ")";
    }
}
