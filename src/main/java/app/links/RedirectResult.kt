package app.links

/** A resolved media URL. */
@ConsistentCopyVisibility
data class RedirectResult internal constructor(val url: String) : ResolveResult
