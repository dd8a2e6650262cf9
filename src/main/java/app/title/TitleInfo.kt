package app.title

import app.media.match.TitleMatcher
import app.media.match.TitleTokens

/**
 * The requested title of a scrape, cleaned as TitleTokens does ("&" reads "and", as release names write it)
 * and normalized as TitleMatcher does (lowercase a-z0-9 only), for
 * the link filter. Titles that normalize to fewer than six characters (TitleMatcher's limit for a
 * usable title), and a null title, give no check.
 */
class TitleInfo(title: String?) {
    val normalized: String? = title?.let { TitleMatcher.normalizeTitle(TitleTokens.cleanTitle(it)) }?.takeIf { it.length >= 6 }

    /**
     * The link filter's title test (isExcluded drops the link when it is true): true when there is
     * a usable title, at least one of the names is meaningful, and no meaningful name contains the
     * title, i.e. the link's names are of another title.
     */
    fun matchesTitle(vararg names: String?): Boolean {
        val title = normalized ?: return false
        val meaningful = names.filter { TitleMatcher.isMeaningful(it) }.map { TitleMatcher.normalizeTitle(it!!) }
        if (meaningful.isEmpty()) return false
        return meaningful.none { it.contains(title) }
    }
}
