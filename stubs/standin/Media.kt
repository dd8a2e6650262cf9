// The media the stand-ins play: small files made once with ffmpeg and committed under stubs/standin/media
// (so no ffmpeg is needed to run them): trailer-134.mp4 / trailer-140.m4a (DASH video and audio with sidx),
// trailer-18.mp4 (progressive, 4 s) for the trailer player, and feature.mp4 (6 s, video and audio) for every
// title a debrid stand-in unrestricts (a test may have feature-90s.mp4, 90 s, served instead: Media.feature; or
// feature-sync.mkv, the same 90 s in Matroska with an embedded subtitle track whose cues run 1.5 s before the
// stand-in SRTs' own: Subtitles.cueStart).
// Served whole or by "Range: bytes=a-b", as stream hosts do. The host
// dl.standin.local serves the debrid download links: /{service}/{infoHash}/{fileIdx}/{file name}. A test can make
// a file dead (an HTTP error for every request, as a removed file answers): the next one asked for (killNext), or
// stalled (every answer held back: stallNext).
package standin

import java.io.File
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap

object Media {
    const val HOST = "dl.standin.local"

    /** The committed media directory (-Dstandin.media, else stubs/standin/media under the working directory). */
    val dir: File by lazy { File(System.getProperty("standin.media") ?: "stubs/standin/media").absoluteFile }

    fun file(name: String) = File(dir, name)

    /** Dead download links, "{service}/{infoHash}/{fileIdx}" -> the HTTP status they answer. */
    val deadFiles: MutableMap<String, Int> = ConcurrentHashMap()

    /** The file every debrid download link serves: feature.mp4 (6 s), or feature-90s.mp4 for a longer watch. */
    @Volatile var feature = "feature.mp4"

    /** When set, the next video file asked for becomes dead with this status. */
    @Volatile var killNext: Int? = null

    /** Stalled download links: each answer waits STALL_MS, as a host that takes the request and sends nothing. */
    val stalledFiles: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** When set, the next video file asked for stalls. */
    @Volatile var stallNext = false
    private const val STALL_MS = 40_000L

    /** The download URL a debrid stand-in hands out for one file of a torrent. */
    fun downloadUrl(service: String, t: Torrent, idx: Int): String =
        "https://$HOST/$service/${t.hash}/$idx/" + URLEncoder.encode(t.files[idx].name, "UTF-8").replace("+", "%20")

    fun handle(req: Req): Resp {
        val seg = req.path.trim('/').split('/')
        if (seg.size != 4) return Resp.notFound()
        val t = DataSet.torrent(seg[1]) ?: return Resp.notFound()
        val f = t.files.getOrNull(seg[2].toIntOrNull() ?: -1) ?: return Resp.notFound()
        if (!f.isVideo) return Resp.text(f.path + "\n")
        val key = seg.take(3).joinToString("/")
        synchronized(this) { killNext?.let { deadFiles.putIfAbsent(key, it); killNext = null } }
        deadFiles[key]?.let { return Resp.text("Gone", it) }
        synchronized(this) { if (stallNext) { stalledFiles += key; stallNext = false } }
        if (key in stalledFiles) Thread.sleep(STALL_MS)
        return serve(req, file(feature), "video/mp4")
    }

    /** The file's bytes, whole or one "Range: bytes=a-b" slice. */
    fun serve(req: Req, file: File, type: String): Resp {
        if (!file.isFile) return Resp.notFound()
        val bytes = file.readBytes()
        val range = req.headers["range"]?.let { Regex("bytes=(\\d*)-(\\d*)").find(it) }
        if (range == null) return Resp(200, bytes, type, mapOf("Accept-Ranges" to "bytes"))
        val (a, b) = range.destructured
        val start = a.toLongOrNull() ?: (bytes.size - (b.toLongOrNull() ?: 0L)).coerceAtLeast(0L)
        val end = (if (a.isEmpty()) bytes.size - 1L else b.toLongOrNull() ?: (bytes.size - 1L)).coerceAtMost(bytes.size - 1L)
        if (start > end || start >= bytes.size) {
            return Resp(416, ByteArray(0), type, mapOf("Content-Range" to "bytes */${bytes.size}"))
        }
        return Resp(206, bytes.copyOfRange(start.toInt(), end.toInt() + 1), type,
            mapOf("Accept-Ranges" to "bytes", "Content-Range" to "bytes $start-$end/${bytes.size}"))
    }
}
