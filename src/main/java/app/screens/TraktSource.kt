/*
 * Describes a Trakt-backed list by path, with an optional sort order, minimum rating percent and
 * minimum year. Two sources are equal only when all four values match, and the hash combines the
 * same four values.
 */
package app.screens

/**
 * List source backed by a Trakt path with optional sort order and filters.
 */
class TraktSource(path: String, sortOrder: String?, filterRatingMinPercent: Int?, filterMinYear: Int?) : ListSource() {
    val path: String
    val sortOrder: String?
    val filterRatingMinPercent: Int?
    val filterMinYear: Int?

    init {
        this.path = path
        this.sortOrder = sortOrder
        this.filterRatingMinPercent = filterRatingMinPercent
        this.filterMinYear = filterMinYear
    }

    /**
     * Always true for this source.
     */
    override fun usesTrakt(): Boolean = true

    override fun equals(other: Any?): Boolean =
        this === other || other is TraktSource &&
            path == other.path &&
            sortOrder == other.sortOrder &&
            filterRatingMinPercent == other.filterRatingMinPercent &&
            filterMinYear == other.filterMinYear

    /**
     * Each optional value that is null adds 0 before the next multiply by 31. For example, with
     * all three options null the result is path.hashCode() * 29791.
     */
    override fun hashCode(): Int {
        val a0 = path.hashCode()
        return ((a0 * 31 + (sortOrder?.hashCode() ?: 0)) * 31 + (filterRatingMinPercent?.hashCode() ?: 0)) * 31 + (filterMinYear?.hashCode() ?: 0)
    }

    override fun toString(): String =
        "Trakt(path=$path, sortOrder=$sortOrder, filterRatingMinPercent=$filterRatingMinPercent, filterMinYear=$filterMinYear)"
}
