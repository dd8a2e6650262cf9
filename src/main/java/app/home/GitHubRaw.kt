/*
 * Home row fed from a JSON URL; it routes by its id and is visible only when inPlace is true.
 */
package app.home

data class GitHubRaw(
    val id: String,
    override val title: String,
    val jsonUrl: String,
    val sortOrder: String?,
    val filterRatingMinPercent: Int? = null,
    val filterMinYear: Int? = null,
    val inPlace: Boolean = false,
    val refreshAfterMs: Long? = null,
) : HomeRow() {
    override fun routeId(): String = id

    override val isVisible: Boolean
        get() = inPlace
}
