package app.screens

/** A list source read from a GitHub raw JSON URL. */
data class GitHubRawSource(
    val jsonUrl: String,
    val sortOrder: String?,
    val filterRatingMinPercent: Int?,
    val filterMinYear: Int?
) : ListSource() {
    override fun usesTrakt(): Boolean = false

    /**
     * The custom text uses the GitHubRaw prefix instead of the class name.
     */
    override fun toString(): String =
        "GitHubRaw(jsonUrl=$jsonUrl, sortOrder=$sortOrder, filterRatingMinPercent=$filterRatingMinPercent, filterMinYear=$filterMinYear)"
}
