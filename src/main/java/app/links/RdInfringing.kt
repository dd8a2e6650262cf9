/*
 * ResolveOutcome of the RdInfringing kind, wrapping a FirstDownloadLinkResult.
 */
package app.links

internal data class RdInfringing(val result: FirstDownloadLinkResult) : ResolveOutcome
