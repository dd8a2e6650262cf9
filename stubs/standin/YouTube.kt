// Stand-in for www.youtube.com/youtubei/v1/player (InnerTube's player endpoint, which the trailer player
// asks for a video's streams) and for the stream host its answer points at (googlevideo.com). A trailer key
// of DataSet gets stream formats (DASH video itag 134 + audio itag 140 with their init and index byte
// ranges, and progressive itag 18) that point at the small committed media files of stubs/standin/media
// (see Media); any other key is answered as unavailable.
package standin

import java.nio.ByteBuffer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object YouTube {
    const val MEDIA_HOST = "rr1---sn-standin.googlevideo.com"
    private const val SECONDS = 4

    private class Format(val itag: Int, val file: String, val mime: String, val width: Int, val height: Int, val bitrate: Int)

    private val media = listOf(
        Format(134, "trailer-134.mp4", "video/mp4; codecs=\"avc1.42C01E\"", 640, 360, 300_000),
        Format(140, "trailer-140.m4a", "audio/mp4; codecs=\"mp4a.40.2\"", 0, 0, 64_000),
        Format(18, "trailer-18.mp4", "video/mp4; codecs=\"avc1.42C01E, mp4a.40.2\"", 640, 360, 364_000),
    )

    private fun fileOf(m: Format) = Media.file(m.file)

    private fun ready() = media.all { fileOf(it).isFile }

    /** Top-level MP4 boxes: type to byte range (inclusive). */
    private fun boxes(bytes: ByteArray): List<Triple<String, Long, Long>> {
        val out = ArrayList<Triple<String, Long, Long>>()
        var i = 0L
        val buf = ByteBuffer.wrap(bytes)
        while (i + 8 <= bytes.size) {
            var size = buf.getInt(i.toInt()).toLong() and 0xffffffffL
            val type = String(bytes, i.toInt() + 4, 4, Charsets.ISO_8859_1)
            if (size == 1L) size = buf.getLong(i.toInt() + 8)
            if (size == 0L) size = bytes.size - i
            if (size < 8) break
            out.add(Triple(type, i, i + size - 1))
            i += size
        }
        return out
    }

    /**
     * This stub answers every known key with the same three formats read from the committed files,
     * with a fixed four-second length and 24 fps, whereas the real player endpoint describes each
     * video's own streams and duration.
     */
    private fun format(key: String, m: Format): Map<String, Any?> {
        val bytes = fileOf(m).readBytes()
        val b = boxes(bytes)
        val moov = b.first { it.first == "moov" }
        val index = b.firstOrNull { it.first == "sidx" } ?: moov
        // Unlike real googlevideo stream URLs, this one has no expiry or signature parameters, and
        // mediaFile checks only the id against the known trailer keys and the itag against the
        // three formats.
        val url = "https://$MEDIA_HOST/videoplayback?id=$key&itag=${m.itag}&dur=$SECONDS.000&clen=${bytes.size}"
        return linkedMapOf<String, Any?>(
            "itag" to m.itag, "url" to url, "mimeType" to m.mime, "bitrate" to m.bitrate,
            "initRange" to mapOf("start" to "0", "end" to moov.third.toString()),
            "indexRange" to mapOf("start" to index.second.toString(), "end" to index.third.toString()),
            "contentLength" to bytes.size.toString(), "approxDurationMs" to "${SECONDS * 1000}",
        ).apply {
            if (m.width > 0) { put("width", m.width); put("height", m.height); put("fps", 24); put("qualityLabel", "${m.height}p") }
            if (m.itag == 140) {
                put("audioQuality", "AUDIO_QUALITY_MEDIUM"); put("audioSampleRate", "44100"); put("audioChannels", 1)
                put("audioTrack", mapOf("displayName" to "English original", "id" to "en.4", "audioIsDefault" to true))
            }
        }
    }

    fun handle(req: Req): Resp = if (req.host == MEDIA_HOST) mediaFile(req) else player(req)

    private fun player(req: Req): Resp {
        if (req.path != "/youtubei/v1/player" || req.method != "POST") return Resp.notFound()
        val videoId = runCatching {
            Json.parseToJsonElement(req.body.decodeToString()).jsonObject["videoId"]?.jsonPrimitive?.content
        }.getOrNull() ?: return Resp.json(mapOf("error" to mapOf("code" to 400, "message" to "Request contains an invalid argument.", "status" to "INVALID_ARGUMENT")), 400)
        val title = DataSet.titles.firstOrNull { it.trailerKey == videoId || it.trailerKey.dropLast(2) + "TZ" == videoId }
            ?: return Resp.json(mapOf("playabilityStatus" to mapOf("status" to "ERROR", "reason" to "This video is unavailable")))
        if (!ready()) {
            return Resp.json(mapOf("playabilityStatus" to mapOf("status" to "UNPLAYABLE", "reason" to "stand-in: trailer media missing from stubs/standin/media")))
        }
        return Resp.json(linkedMapOf(
            "playabilityStatus" to mapOf("status" to "OK", "playableInEmbed" to true),
            "streamingData" to linkedMapOf(
                "expiresInSeconds" to "21540",
                "formats" to listOf(format(videoId, media[2])),
                "adaptiveFormats" to listOf(format(videoId, media[0]), format(videoId, media[1])),
            ),
            "videoDetails" to linkedMapOf(
                "videoId" to videoId, "title" to "${title.name} – Official Trailer", "lengthSeconds" to "$SECONDS",
                "author" to "Stand-in Trailers", "isLiveContent" to false,
            ),
        ))
    }

    /** The media bytes, whole or one "Range: bytes=a-b" slice. */
    private fun mediaFile(req: Req): Resp {
        if (req.path != "/videoplayback") return Resp.notFound()
        val key = req.param("id") ?: return Resp.notFound()
        if (DataSet.titles.none { it.trailerKey == key || it.trailerKey.dropLast(2) + "TZ" == key }) return Resp.text("", 403)
        val m = media.firstOrNull { it.itag == req.intParam("itag", -1) }?.takeIf { fileOf(it).isFile } ?: return Resp.notFound()
        return Media.serve(req, fileOf(m), m.mime.substringBefore(';'))
    }
}
