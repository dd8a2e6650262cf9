/*
 * Drops direct HTTP links that duplicate a non-direct link with the same provider and info hash.
 * Non-direct links supply the keys. A direct link's hash comes from a 40-hex path segment in its
 * hash field, and a link without one is kept.
 */
package app.media.match

import app.model.CachedLinkResult
import app.model.BellebexResolver

object MagnetLinkDeduper {
  private val infoHashRegex = Regex("""(?i)/([0-9a-f]{40})(?=/|$|\?)""")

  fun extractInfoHash(link: CachedLinkResult): String? {
    if (!link.isDirectHttp) return null
    return infoHashRegex.find(link.hash)?.groupValues?.get(1)?.lowercase()
  }

  fun dedupeKey(linkType: String, hash: String): String =
    "${BellebexResolver.normalizeProvider(linkType)}|${hash.lowercase()}"

  fun removeDuplicateLinks(links: Collection<CachedLinkResult>): List<CachedLinkResult> {
    if (links.isEmpty() || links.none { it.isDirectHttp }) return links.toList()
    val magnetKeys = links
      .filter { !it.isDirectHttp }
      .map { dedupeKey(it.linkType, it.hash) }
      .toHashSet()
    return links.filter { link ->
      val hash = extractInfoHash(link) ?: return@filter true
      dedupeKey(link.linkType, hash) !in magnetKeys
    }
  }
}
