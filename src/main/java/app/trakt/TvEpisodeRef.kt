/*
 * Orders episodes by season, then by number, so (2,1) sorts after (1,9).
 */
package app.trakt

data class TvEpisodeRef(val season: Int, val number: Int) : Comparable<TvEpisodeRef> {
    override fun compareTo(other: TvEpisodeRef): Int =
        season.compareTo(other.season).takeIf { it != 0 } ?: number.compareTo(other.number)
}
