package app.format

import app.model.BellebexResolver
import app.model.CachedLinkResult

/**
 * The text that names one link in a resolve session: its service and its hash (a direct link's
 * hash holds its URL), so the same link found twice in a scrape's list gets the same text and the
 * session ranks and tries it once.
 */
fun describeLink(link: CachedLinkResult): String =
    "${BellebexResolver.normalizeProvider(link.linkType)}:${link.hash.lowercase()}"
