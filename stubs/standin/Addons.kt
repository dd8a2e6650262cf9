// Stand-in for a third-party stream add-on at a local address the user types into the add-on dialog:
// http://addons.standin.local/manifest.json (or https). GET /manifest.json answers a Stremio manifest that
// also carries the app's descriptor fields (url with its %searchPattern placeholder, jsonResultsKey,
// sizeAttr); GET [/{config}]/stream/movie/{imdbId}.json and .../stream/series/{imdbId}:{season}:{episode}.json
// (the app's %searchPattern filled in) answer the releases DataSet holds for that title: infoHash, fileIdx,
// name, title, description, behaviorHints.filename and size.
package standin

import java.net.URLDecoder
import java.util.Locale

object Addons {
    const val HOST = "addons.standin.local"

    fun handle(req: Req): Resp {
        val seg = req.path.trim('/').split('/').map { URLDecoder.decode(it, "UTF-8") }
        if (seg == listOf("manifest.json")) return Resp.json(manifest())
        val at = seg.indexOf("stream")
        if (at < 0 || seg.size != at + 3 || !seg[at + 2].endsWith(".json")) return Resp.notFound()
        val type = seg[at + 1]
        val id = seg[at + 2].removeSuffix(".json").split(':')
        val found = when {
            type == "movie" && id.size == 1 -> DataSet.releases(id[0], null, null).filter { it.first.title.isMovie }
            type == "series" && id.size == 3 -> DataSet.releases(id[0], id[1].toIntOrNull(), id[2].toIntOrNull()).filter { !it.first.title.isMovie }
            else -> emptyList()
        }
        return Resp.json(mapOf("streams" to found.map { (t, idx) -> stream(t, idx) }))
    }

    private fun manifest(): Map<String, Any?> = linkedMapOf(
        "id" to "local.standin.streams",
        "version" to "1.0.0",
        "name" to "Stand-in Streams",
        "description" to "Streams for the stand-in catalogue (invented releases).",
        "resources" to listOf("stream"),
        "types" to listOf("movie", "series"),
        "idPrefixes" to listOf("tt"),
        "catalogs" to emptyList<Any>(),
        "url" to "https://$HOST/stream/%searchPattern.json",
        "jsonResultsKey" to "streams",
        "sizeAttr" to "size",
    )

    fun size(bytes: Long): String = String.format(Locale.ROOT, "%.2f GB", bytes / 1_073_741_824.0)

    private fun stream(t: Torrent, idx: Int): Map<String, Any?> {
        val f = t.files[idx]
        val seeders = (t.hash.take(4).toInt(16) % 400) + 3
        val text = "${t.name}\n${f.name}\n\uD83D\uDCBE ${size(f.bytes)} \uD83D\uDC64 $seeders"
        return linkedMapOf(
            "name" to "StandIn\n${t.quality}",
            "title" to text,
            "description" to text,
            "infoHash" to t.hash,
            "fileIdx" to idx,
            "size" to f.bytes,
            "behaviorHints" to linkedMapOf(
                "bingeGroup" to "standin|${t.quality}",
                "filename" to f.name,
                "videoSize" to f.bytes,
            ),
            "sources" to listOf("tracker:udp://tracker.standin.local:6969/announce"),
        )
    }
}
