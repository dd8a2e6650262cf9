/*
 * Combines cached link results with newly arrived ones and identifies each link by its hash and
 * link type joined with a colon. mergeLinks is a plain keyed union. mergeNewLinks also normalizes,
 * filters and sorts, and it relies on two object-wide collections that persist between calls.
 * seenKeys decides whether a key is new or a replacement. linksByKey is updated first in each call
 * and feeds isHiddenLink, so the result of one call depends on every earlier one.
 */
package app.home

import app.links.FilterOptions
import app.links.compareLinks
import app.links.isExcluded
import app.links.normalizeLink
import app.links.sortLinks
import app.media.match.MagnetLinkDeduper
import app.model.CachedLinkResult

object LinkMerger {
    /**
     * Later entries overwrite earlier ones with the same key but keep the first one's position;
     * existing [A(h1,t), B(h2,t)] plus new [A2(h1,t)] gives [A2, B].
     */
    fun mergeLinks(
        existingLinks: List<CachedLinkResult>,
        newLinks: List<CachedLinkResult>
    ): List<CachedLinkResult> {
        val expectedSize = existingLinks.size + newLinks.size
        val mergedMap =
            LinkedHashMap<String, CachedLinkResult>(
                expectedSize
            )
        for (link in existingLinks) {
            val key = "${link.hash}:${link.linkType}"
            mergedMap[key] = link
        }
        for (link in newLinks) {
            val key = "${link.hash}:${link.linkType}"
            mergedMap[key] = link
        }
        return mergedMap.values.toList()
    }

    // Keys of all links that have already gone through mergeNewLinks.
    @JvmField
    val seenKeys = HashSet<String>(256)

    // Latest link received for each key.
    @JvmField
    val linksByKey = LinkedHashMap<String, CachedLinkResult>(256)

    fun mergeNewLinks(
        cachedLinkResults: List<CachedLinkResult>,
        newResults: List<CachedLinkResult>,
        filterOptions: FilterOptions
    ): List<CachedLinkResult> {
        // An empty batch returns the cached list as is and leaves both shared collections
        // untouched.
        if (newResults.isEmpty()) return cachedLinkResults

        val normalizedNew = ArrayList<CachedLinkResult>(newResults.size)
        val batchNew = HashMap<String, CachedLinkResult?>()
        var replacementMap: MutableMap<String, CachedLinkResult?>? = null
        // The whole batch goes into linksByKey before filtering, so isHiddenLink below already
        // sees links that come later in the same batch.
        for (res in newResults) {
            linksByKey["${res.hash}:${res.linkType}"] = res
        }
        for (res in newResults) {
            val key = "${res.hash}:${res.linkType}"
            val normalized = normalizeLink(res, filterOptions)
            val shouldInclude = !isHiddenLink(res) && !isExcluded(normalized, filterOptions)

            // A key met earlier in this batch replaces that batch's link. A key seen in an earlier
            // call becomes a replacement instead of a new link; a null replacement removes the old
            // entry.
            if (seenKeys.add(key) || batchNew.containsKey(key)) {
                val previous = batchNew.put(key, if (shouldInclude) normalized else null)
                // Removal by identity drops the link that an earlier duplicate in this batch
                // added, so only the last link for a key can remain.
                if (previous != null) normalizedNew.removeAll { it === previous }
                if (shouldInclude) normalizedNew.add(normalized)
            } else {
                if (replacementMap == null) replacementMap = HashMap()
                replacementMap[key] = if (shouldInclude) normalized else null
            }
        }

        var sortedExisting = cachedLinkResults
        if (replacementMap != null) {
            val capacity = sortedExisting.size * 2
            val oldKeys = HashSet<String>(capacity)
            val replaced = ArrayList<CachedLinkResult>(sortedExisting.size)
            for (item in sortedExisting) {
                val key = "${item.hash}:${item.linkType}"
                oldKeys.add(key)
                // Keys absent from the map keep their cached link, and keys mapped to null drop
                // it.
                val replacement = replacementMap.getOrDefault(key, item)
                if (replacement != null) replaced.add(replacement)
            }
            for ((key, repl) in replacementMap) {
                // A replacement whose key is not in the cached list is added as a new link
                // instead.
                if (repl != null && !oldKeys.contains(key)) {
                    normalizedNew.add(repl)
                }
            }
            // Replacements can change sort positions, so the rebuilt list is sorted again before
            // merging.
            sortedExisting = sortLinks(replaced)
        }

        val hasStreamLinks = newResults.any { !it.isDirectHttp }
        // Hidden links are removed from the existing list only when the batch holds a non-direct
        // link and the existing list holds a direct HTTP one.
        val filteredExisting = if (hasStreamLinks && sortedExisting.isNotEmpty() && sortedExisting.any { it.isDirectHttp }) {
            sortedExisting.filter { !isHiddenLink(it) }
        } else {
            sortedExisting
        }

        if (normalizedNew.isEmpty()) return filteredExisting
        val sortedNew = sortLinks(normalizedNew)
        if (filteredExisting.isEmpty()) return sortedNew
        if (sortedNew.isEmpty()) return filteredExisting

        // Both lists are sorted; merge them while keeping the order.
        val merged = ArrayList<CachedLinkResult>(sortedNew.size + filteredExisting.size)
        var i = 0
        var j = 0
        while (i < filteredExisting.size && j < sortedNew.size) {
            // On ties the existing link goes first, so among equal links cached ones come before
            // new ones.
            if (compareLinks(filteredExisting[i], sortedNew[j]) <= 0) {
                merged.add(filteredExisting[i])
                i++
            } else {
                merged.add(sortedNew[j])
                j++
            }
        }
        while (i < filteredExisting.size) merged.add(filteredExisting[i++])
        while (j < sortedNew.size) merged.add(sortedNew[j++])
        return merged
    }

    // True when a non-direct link with the same info hash and provider has been received.
    fun isHiddenLink(link: CachedLinkResult): Boolean {
        // A link whose info hash cannot be extracted is never hidden.
        val hash = MagnetLinkDeduper.extractInfoHash(link) ?: return false
        val existing =
            linksByKey[
                "$hash:${link.linkType}"
            ]
        return existing != null && !existing.isDirectHttp
    }
}
