package app.media.match

import java.util.Locale

/**
 * Title clean-up before a title query is built (BellebexHelpers.buildTitleQuery expects a lowercase
 * title with single spaces, so its "the " and " usa" variants can be found).
 */
object TitleTokens {
    private val yearSuffix = Regex("""\s*[(\[]\d{4}[)\]]\s*$""")
    private val separators = Regex("""[\s._]+""")
    private val apostrophes = Regex("""['\u2019]""")

    /**
     * Lowercases [title], drops a trailing "(year)" and apostrophes (release names write "Ms. Pemberly's" as
     * "Ms.Pemberlys"), turns "&" into "and" and collapses separators.
     */
    fun cleanTitle(title: String): String =
        title.lowercase(Locale.ROOT)
            .replace(yearSuffix, "")
            .replace(apostrophes, "")
            .replace("&", " and ")
            .replace(separators, " ")
            .trim()
}
