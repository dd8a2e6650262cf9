package app.bellebex.realdebrid

import app.model.HttpClient

/** A hoster link of a torrent with its /unrestrict/check answer (null when the check failed). */
data class RdCheckedLink(val link: String, val info: Map<String, Any?>?)

/** One unrestricted Real-Debrid link: the hoster [link], file [name] and [size], and the [download] URL. */
data class StreamResult(
    val link: String,
    val name: String,
    val size: Long,
    val download: String,
)

/**
 * Unrestricts one hoster link for [rdUnrestrictLinks] (run by TitleMatcher.mapInChunks with the
 * link's index). A link that cannot be unrestricted gives an empty list.
 */
class RdResolver(
    private val apiKey: String,
    private val client: HttpClient,
) : suspend (String, Int) -> List<StreamResult>? {
    override suspend fun invoke(link: String, index: Int): List<StreamResult> {
        val info = unrestrictLinkInfo(link, apiKey, client) ?: return emptyList()
        val download = info["download"] as? String ?: return emptyList()
        return listOf(
            StreamResult(
                link = link,
                name = info["filename"]?.toString() ?: link.substringAfterLast('/'),
                size = (info["filesize"] as? Number)?.toLong() ?: 0L,
                download = download,
            ),
        )
    }
}
