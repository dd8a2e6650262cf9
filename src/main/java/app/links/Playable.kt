/*
 * ResolveOutcome that wraps a FirstDownloadLinkResult for a playable link.
 */
package app.links

internal data class Playable(val result: FirstDownloadLinkResult) : ResolveOutcome
