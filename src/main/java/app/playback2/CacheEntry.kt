/*
 * Holds one title's playback hint fields; toString prints all four values under the label Entry.
 */
package app.playback2

data class CacheEntry(
    val url: String?,
    val hash: String?,
    val bellebexProvider: String?,
    val imdbId: String?,
) {
    override fun toString(): String =
        "Entry(url=$url, hash=$hash, bellebexProvider=$bellebexProvider, imdbId=$imdbId)"
}
