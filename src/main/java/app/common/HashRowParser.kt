package app.common

import app.addons.ParsedItem
import app.addons.ScraperHashResult
import app.media.match.TitleMatcher

/**
 * Turns one add-on page's items into rows for the scrape session. [kind] 23 keys the rows by info
 * hash (torrent add-ons; items without a valid hash are dropped); [DIRECT] keys them by their direct
 * stream URL (http_url add-ons). A hash or URL seen twice on one page keeps its first row.
 */
class HashRowParser(private val kind: Int) {
    /** The rows of one page and the add-on they came from. */
    class Rows(val rows: Map<String, ScraperHashResult>, val source: String)

    /** Null when no item gives a row. The media type is the request's; no rule here depends on it. */
    fun parse(mediaType: String, addonName: String, items: List<ParsedItem>): Rows? {
        val rows = LinkedHashMap<String, ScraperHashResult>()
        for (item in items) {
            val hints = item.behaviorHints
            val hash = TitleMatcher.normalizeInfoHash(item.topLevelInfoHash)
            val key = if (kind == DIRECT) item.topLevelStreamUrl ?: hash else hash
            if (key == null || key in rows) continue
            rows[key] = ScraperHashResult(
                itemName = item.itemName.orEmpty(),
                videoSize = hints?.videoSize,
                torrentSize = hints?.torrentSize,
                fileIndex = hints?.fileIndex,
                fileName = item.fileName,
                hash = hash ?: key,
                originalTitle = hints?.filename,
                directUrl = item.topLevelStreamUrl,
                description = item.description,
            )
        }
        return if (rows.isEmpty()) null else Rows(rows, addonName)
    }

    companion object {
        const val DIRECT = 0
    }
}
