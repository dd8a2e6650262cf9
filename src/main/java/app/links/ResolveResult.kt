package app.links

/**
 * Result of resolving a direct (non-debrid) media URL: the URL it redirects to ([RedirectResult])
 * or why it could not be used ([ResolveFailure]).
 */
sealed interface ResolveResult
