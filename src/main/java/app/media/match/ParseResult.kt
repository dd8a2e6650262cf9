/*
 * Parsed title with nullable season and episode numbers and their lists.
 */
package app.media.match

data class ParseResult(
    val title: String,
    val season: Int?,
    val episode: Int?,
    val seasons: List<Int>?,
    val episodes: List<Int>?
) {
}
