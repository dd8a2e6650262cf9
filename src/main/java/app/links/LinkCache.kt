/*
 * Records a timestamp per cached link, keyed by lowercase hash, normalized provider, media type,
 * season and episode, with a missing season or episode written as 0. Adding and evicting both
 * build the key through cacheKey, so the same arguments address the same entry.
 */
package app.links

import app.model.CachedLinkResult
import app.model.BellebexResolver
import java.util.concurrent.ConcurrentHashMap

internal object LinkCache {
    val entries = ConcurrentHashMap<String, Long>()

    fun cacheKey(link: CachedLinkResult, type: String, season: Int?, episode: Int?): String =
        "${link.hash.lowercase()}:${BellebexResolver.normalizeProvider(link.linkType)}:$type:${season ?: 0}:${episode ?: 0}"

    fun cacheLink(link: CachedLinkResult, type: String, season: Int?, episode: Int?, timestampMs: Long) {
        // At 2000 entries, entries older than the new timestamp are dropped first; if the map is
        // still at the limit, it is emptied before the new entry goes in.
        if (entries.size >= 2000) entries.entries.removeIf { it.value < timestampMs }
        if (entries.size >= 2000) entries.clear()
        entries[cacheKey(link, type, season, episode)] = timestampMs
    }

    fun evictLink(link: CachedLinkResult, type: String, season: Int?, episode: Int?) {
        entries.remove(cacheKey(link, type, season, episode))
    }
}
