package app.home

/**
 * A Trakt list row: [path] is the list's API path, [sortOrder] how its items are sorted, and the
 * two filters drop items rated or released below the given values.
 */
data class TraktCategory(
    val filterRatingMinPercent: Int?,
    val filterMinYear: Int?,
    val id: String,
    override val title: String,
    val path: String,
    val sortOrder: String?,
    val inPlace: Boolean,
) : HomeRow() {
    override fun routeId(): String = id

    /**
     * Hidden unless inPlace is set; routing uses id.
     */
    override val isVisible: Boolean get() = inPlace
}
