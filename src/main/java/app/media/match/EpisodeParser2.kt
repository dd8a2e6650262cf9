/*
 * Extracts season and episode numbers from a media filename by trying regexes in a fixed order and
 * stopping at the first match. parse turns underscores into spaces, then checks SxxEyy, NxM,
 * bracketed, dotted and Ep-prefix forms. If none match, it falls back to separate season and
 * episode words, and buildResult trims the title and wraps the numbers. parseRange runs the same
 * ordered checks but returns only a (season, episode) pair.
 */
package app.media.match

import java.util.regex.Pattern

object EpisodeParser2 {

    /**
     * S02E05 and s2.e5 both give (2, 5), and an a to c or vN suffix is allowed. The trailing
     * non-digit check rejects episode runs longer than four digits.
     */
    val seasonEpisodePattern = Regex("[sS](\\d{1,2})[. _-]*[eE][. _-]*(\\d{1,4})(?:[abc]|v\\d+)?(?:\\D|$)")
    /**
     * The lookbehind blocks matches inside longer numbers, so 1x03 gives (1, 3) but 123x4 does not
     * match.
     */
    val crossPattern = Regex("(?<!\\d)(\\d{1,2})[xX](\\d{1,4})(?:\\D|$)")
    /**
     * At least two digits must follow the dot, so Show 1.05 gives (1, 5) while 2.0 does not match.
     */
    val dotPattern = Regex("(?<!\\d)(\\d{1,2})\\.(\\d{2,4})(?:\\s*-\\s*|\\.\\w{2,4}$)?")
    val episodePrefixPattern = Regex("\\b[Ee][Pp][.\\s_-]*(\\d{1,4})\\b")
    val episodeWordPattern = Regex("(?:episode)\\s*[. _-]*(\\d{1,4})(?:\\D|$)", RegexOption.IGNORE_CASE)
    /**
     * Also matches a bare s followed by digits anywhere in the name.
     */
    val seasonWordPattern = Regex("(?:season|s)[. _-]*(\\d{1,2})(?:\\D|$)", RegexOption.IGNORE_CASE)
    val bracketPattern = Regex("\\[(\\d{1,2})[.x](\\d{1,4})\\]")
    val underscorePattern = Regex("_+")

    /**
     * For example, "- Show [" loses its leading "- " and trailing " [", leaving Show. ASCII
     * letters, digits, #, kana, CJK and Cyrillic stop the leading strip. The title is the whole
     * cleaned string, not cut at the match.
     */
    fun buildResult(title: String, season: Int?, episode: Int?): ParseResult {
        return ParseResult(
            title = Pattern.compile("[ \\-:/\\\\\\[\\|{(#$&^]+$")
                .matcher(
                    Pattern.compile("^[^\\w#\\u3040-\\u9fff\\u0400-\\u04ff]+")
                        .matcher(
                            title.replace("_", " ")
                        ).replaceAll("")
                ).replaceAll("").trim(),
            season = season,
            episode = episode,
            seasons = if (season != null) listOf(season) else null,
            episodes = if (episode != null) listOf(episode) else null
        )
    }

    /**
     * Null, empty or blank input yields an empty title with every number null.
     */
    fun parse(filename: String?): ParseResult {
        if (filename.isNullOrEmpty() || filename.isBlank()) {
            return ParseResult("", null, null, null, null)
        }
        val str = Pattern.compile("_+").matcher(filename).replaceAll(" ").trim()

        val seMatch = seasonEpisodePattern.find(str)
        if (seMatch != null) {
            return buildResult(
                title = str,
                season = seMatch.groupValues[1].toIntOrNull(),
                episode = seMatch.groupValues[2].toIntOrNull()
            )
        }

        val crossMatch = crossPattern.find(str)
        if (crossMatch != null) {
            return buildResult(
                title = str,
                season = crossMatch.groupValues[1].toIntOrNull(),
                episode = crossMatch.groupValues[2].toIntOrNull()
            )
        }

        val bracketMatch = bracketPattern.find(str)
        if (bracketMatch != null) {
            return buildResult(
                title = str,
                season = bracketMatch.groupValues[1].toIntOrNull(),
                episode = bracketMatch.groupValues[2].toIntOrNull()
            )
        }

        val dotMatch = dotPattern.find(str)
        if (dotMatch != null) {
            return buildResult(
                title = str,
                season = dotMatch.groupValues[1].toIntOrNull(),
                episode = dotMatch.groupValues[2].toIntOrNull()
            )
        }

        val epMatch = episodePrefixPattern.find(str)
        if (epMatch != null) {
            return buildResult(
                title = str,
                season = null,
                episode = epMatch.groupValues[1].toIntOrNull()
            )
        }

        // Reached only when every earlier pattern failed. Season and episode are searched
        // independently, so Season 2 Episode 7 gives (2, 7), and either one may be null.
        val eMatch = episodeWordPattern.find(str)
        val eVal = eMatch?.let { it.groupValues.getOrNull(1) }
        
        val sMatch = seasonWordPattern.find(str)
        val sVal = sMatch?.let { it.groupValues.getOrNull(1) }

        return buildResult(
            title = str,
            season = sVal?.let { it.toIntOrNull() },
            episode = eVal?.let { it.toIntOrNull() }
        )
    }

    /**
     * Returns null for blank input or when no pattern matches, without using the word fallbacks. A
     * match whose numbers fail to parse falls through to the next pattern.
     */
    fun parseRange(filename: String?): Pair<Int, Int>? {
        if (filename.isNullOrEmpty() || filename.isBlank()) {
            return null
        }
        val str = underscorePattern.replace(filename, " ").trim()

        var match = seasonEpisodePattern.find(str)
        if (match != null) {
            val s = match.groupValues[1].toIntOrNull()
            val e = match.groupValues[2].toIntOrNull()
            if (s != null && e != null) return Pair(s, e)
        }

        match = crossPattern.find(str)
        if (match != null) {
            val s = match.groupValues[1].toIntOrNull()
            val e = match.groupValues[2].toIntOrNull()
            if (s != null && e != null) return Pair(s, e)
        }

        match = bracketPattern.find(str)
        if (match != null) {
            val s = match.groupValues[1].toIntOrNull()
            val e = match.groupValues[2].toIntOrNull()
            if (s != null && e != null) return Pair(s, e)
        }

        match = dotPattern.find(str)
        if (match != null) {
            val s = match.groupValues[1].toIntOrNull()
            val e = match.groupValues[2].toIntOrNull()
            if (s != null && e != null) return Pair(s, e)
        }

        match = episodePrefixPattern.find(str)
        if (match != null) {
            val e = match.groupValues[1].toIntOrNull()
            // The Ep-prefix form has no season, so season 1 is assumed.
            if (e != null) return Pair(1, e)
        }

        return null
    }
}
