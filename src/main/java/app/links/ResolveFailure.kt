package app.links

/** The media URL could not be resolved or validated. */
data class ResolveFailure(
    val reason: String,
    val retryable: Boolean = false,
) : ResolveResult
