package app.media.match

import app.addons.indexOfSublist
import app.addons.normalizeTitle
import app.addons.tokenize
import java.util.Locale

/**
 * A title to look for in release or file names, as BellebexHelpers.buildTitleQuery makes it: the
 * raw [titles] with their "the"/"usa" variants, their [normalizedTitles] (an optional preferred
 * title first), the title's [tokens] and the [significantTokens] left after leading stop words,
 * and an IMDb id when one is known.
 */
class TitleQuery(
    val titles: Array<String>,
    val normalizedTitles: Array<String>,
    val tokens: List<String>,
    val significantTokens: List<String>,
    val imdbId: String?,
) {
    /**
     * True when [name] names this title: it carries the IMDb id, or one of the normalized titles
     * appears in it as whole words, or the significant tokens appear in it in order, one after
     * another.
     */
    fun matches(name: String?): Boolean {
        if (name.isNullOrBlank()) return false
        if (imdbId != null && name.lowercase(Locale.ROOT).contains(imdbId)) return true
        val spaced = " " + normalizeTitle(name) + " "
        for (title in normalizedTitles) {
            val wanted = normalizeTitle(title)
            if (wanted.isNotEmpty() && spaced.contains(" $wanted ")) return true
        }
        if (significantTokens.isEmpty()) return false
        val nameTokens = ArrayList<Any>(tokenize(name))
        return indexOfSublist(nameTokens, ArrayList<Any>(significantTokens)) >= 0
    }
}
