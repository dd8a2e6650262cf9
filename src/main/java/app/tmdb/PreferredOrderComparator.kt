/*
 * Used with sortedWith so the first element is the best candidate: a non-zero result from the base
 * comparator always decides, and the language rank only breaks its ties.
 */
package app.tmdb

/**
 * Orders (language, path) pairs by [comparator] first, then by language rank:
 * preferred language, English, untagged, anything else.
 */
internal class PreferredOrderComparator(
    private val preferredLanguage: String,
    private val comparator: Comparator<in Pair<String, String>>,
) : Comparator<Pair<String, String>> {
    override fun compare(
        a: Pair<String, String>,
        b: Pair<String, String>,
    ): Int {
        var c = comparator.compare(a, b)
        if (c == 0) {
            val pa = a.first
            val pb = b.first
            val ra =
                when (pa) {
                    // A preferredLanguage of en or the empty string matches this first branch, so
                    // it takes rank 0 instead of 1 or 2.
                    preferredLanguage -> 0
                    "en" -> 1
                    "" -> 2
                    else -> 3
                }
            val rb =
                when (pb) {
                    preferredLanguage -> 0
                    "en" -> 1
                    "" -> 2
                    else -> 3
                }
            // Lower rank sorts first; for example, ranks 0 and 3 give a negative result and put a
            // before b.
            c = ra.compareTo(rb)
        }
        return c
    }
}
