/*
 * Resolves a playable stream for a video id by posting an Android-client player request and
 * reducing the JSON reply to a stream source. fetchStreams checks the id, switches to the IO
 * dispatcher and wraps every thrown error in a Result. requestStreams builds and sends the
 * request, then checks the error and playability fields. pickStreams parses the adaptive and
 * progressive format arrays, preferring a video and audio pair and otherwise falling back to one
 * progressive URL. scoreStream ranks candidate audio tracks during that choice.
 */
package app.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Resolves a playable stream for a YouTube video through the InnerTube `player` endpoint.
 */
object YoutubeExtractor {

    /**
     * The 12-second call timeout bounds the whole call, including connecting and reading the body.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(12L, TimeUnit.SECONDS)
        .readTimeout(20L, TimeUnit.SECONDS)
        .callTimeout(12L, TimeUnit.SECONDS)
        .build()
    private val jsonMediaType = "application/json; charset=utf-8".toMediaType()

    /**
     * Captures the text between the quotes after codecs= in a mimeType, so video/mp4;
     * codecs="avc1.640028" yields avc1.640028.
     */
    private val codecPattern = Regex("codecs=\"([^\"]+)\"")

    /** Adaptive video itags in order of preference. */
    private val preferredItags = listOf(137, 136, 135, 134, 133)

    private val innerTubeClient = InnerTubeClient()

    /**
     * Resolve a stream for [videoId] on the IO dispatcher. An invalid id, a request
     * failure or a response without a playable stream yields a failed [Result].
     */
    suspend fun fetchStreams(videoId: String, clientType: ClientType): Result<StreamSource> =
        withContext(Dispatchers.IO) {
            // The id is checked before any network work, and a bad id returns a failure instead of
            // throwing.
            if (!VideoIdPatterns.VIDEO_ID_PATTERN.matches(videoId)) {
                return@withContext Result.failure(IllegalArgumentException("Invalid YouTube video id"))
            }
            // Thrown HTTP, InnerTube and JSON errors become a failed Result, and a null result
            // becomes the no-playable-stream failure.
            runCatching {
                requestStreams(videoId, innerTubeClient, clientType)
                    ?: throw IllegalStateException("No playable stream found for $videoId")
            }
        }

    /**
     * Prefers a DASH pair (adaptive video + mp4 audio); otherwise falls back to the best
     * progressive stream up to 1080p; otherwise null.
     */
    @Suppress("UNUSED_PARAMETER")
    fun pickStreams(json: JSONObject, clientType: ClientType): StreamSource? {
        // A missing array comes back from optJSONArray as null, which both parsers turn into an
        // empty list.
        val adaptive = parseAdaptiveStreams(json.optJSONArray("adaptiveFormats"))
        val progressive = parseProgressiveStreams(json.optJSONArray("formats"))

        // Among mp4 audio entries the highest score wins, and on a tie maxByOrNull keeps the
        // earlier entry.
        val audio = adaptive
            .filter { !it.isVideo && it.mimeType.startsWith("audio/mp4") }
            .let { mp4 -> mp4.maxByOrNull(::scoreStream)?.takeIf { mp4.isNotEmpty() } }

        // Itags are tried in list order, so 137 wins over 136 when both exist; a video with any
        // other itag is never picked here.
        val video = preferredItags.firstNotNullOfOrNull { itag ->
            adaptive.firstOrNull { it.itag == itag && it.isVideo }
        }

        // DASH needs both halves; if either is missing, the progressive list decides the result.
        if (video != null && audio != null) return DashAvStream(video, audio)

        // The tallest entry up to 1080 wins. Entries without a height read as 0, so they still
        // qualify but are picked only when nothing taller is present.
        return progressive
            .filter { it.first <= 1080 }
            .maxByOrNull { it.first }
            ?.let { ProgressiveStream(it.second) }
    }

    /**
     * Reads progressive video entries as (height, url) pairs; an entry without a url or a
     * video mimeType is skipped.
     */
    private fun parseProgressiveStreams(array: JSONArray?): List<Pair<Int, String>> {
        if (array == null) return emptyList()
        // Keeps array order and drops every entry that maps to null.
        return (0 until array.length()).mapNotNull { index ->
            val entry = array.optJSONObject(index) ?: return@mapNotNull null
            val url = entry.optString("url").takeIf { it.isNotBlank() } ?: return@mapNotNull null
            if (!entry.optString("mimeType").startsWith("video/")) return@mapNotNull null
            entry.optInt("height", 0) to url
        }
    }

    /**
     * Ranks an audio stream for track selection: an English language code first, then a
     * track named "original", then the default track.
     */
    internal fun scoreStream(format: YoutubeFormat): Int {
        // An id such as "en.4" becomes "en": text after the first dot is cut off and case is
        // folded with the root locale.
        val locale = format.audioTrackId.trim().substringBefore('.').lowercase(Locale.ROOT)
        // Only the first two characters are compared, so "eng" also counts as English.
        val languageCode = locale.take(2)
        var score = 0
        // A track with id "en.4", display name "English (original)" and the default flag scores
        // 100 + 50 + 10 = 160, while a default-only track scores 10.
        if (languageCode == "en" || languageCode.startsWith("en-")) score += 100
        if (format.audioTrackDisplayName.contains("original", ignoreCase = true)) score += 50
        if (format.audioIsDefault) score += 10
        return score
    }

    /**
     * Posts the InnerTube player request and picks streams from the response. Throws on
     * an HTTP or InnerTube error; returns [null] for a non-OK playability status or
     * missing streaming data.
     */
    private fun requestStreams(videoId: String, innerTube: InnerTubeClient, clientType: ClientType): StreamSource? {
        // The body names the Android client with a fixed version and SDK level, and pins language
        // and region to en and US.
        val body = JSONObject()
            .put(
                "context",
                JSONObject().put(
                    "client",
                    JSONObject()
                        .put("clientName", "ANDROID")
                        .put("clientVersion", "20.03.38")
                        .put("androidSdkVersion", 34)
                        .put("hl", "en")
                        .put("gl", "US"),
                ),
            )
            .put("videoId", videoId)
            .toString()
            .toRequestBody(jsonMediaType)
        // The headers repeat the client version and identity declared in the body.
        val request = Request.Builder()
            .url("https://www.youtube.com/youtubei/v1/player?prettyPrint=false&key=YOUR_INNERTUBE_API_KEY")
            .post(body)
            .header("Content-Type", "application/json")
            .header("User-Agent", "com.google.android.youtube/20.03.38 (Linux; U; Android 14) gzip")
            .header("X-YouTube-Client-Name", "3")
            .header("X-YouTube-Client-Version", "20.03.38")
            .build()
        // use closes the response even when the status check throws.
        val json = client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw IllegalStateException("InnerTube HTTP ${response.code}")
            }
            // A missing body becomes an empty string, which JSONObject rejects with a
            // JSONException that fetchStreams turns into a failure.
            JSONObject(response.body?.string().orEmpty())
        }
        // The error object is checked before playability, so its message becomes the failure text,
        // with a generic message when it is blank.
        if (json.has("error")) {
            val playabilityError = json.optJSONObject("error")
                ?.optString("message").orEmpty()
            throw IllegalStateException(playabilityError.ifBlank { "InnerTube error" })
        }
        val playabilityStatus = json.optJSONObject("playabilityStatus")
            ?.optString("status").orEmpty()
        // Any status other than OK, a missing one included, gives null, which fetchStreams reports
        // as no playable stream.
        if (playabilityStatus != "OK") return null
        val streamingData = json.optJSONObject("streamingData") ?: return null
        // Only the streamingData object is passed on, not the whole response.
        return pickStreams(streamingData, clientType)
    }

    /**
     * Builds formats from adaptiveFormats in array order, skipping any entry without a url,
     * without a non-blank codecs value in its mimeType, or without init and index ranges.
     */
    private fun parseAdaptiveStreams(array: JSONArray?): List<YoutubeFormat> {
        if (array == null || array.length() == 0) return emptyList()
        return buildList {
            for (index in 0 until array.length()) {
                val entry = array.optJSONObject(index) ?: continue
                val url = entry.optString("url").takeIf { it.isNotBlank() } ?: continue
                val mimeType = entry.optString("mimeType")
                val codecs = codecPattern.find(mimeType)
                    ?.let { it.groupValues[1].takeIf { codec -> codec.isNotBlank() } }
                    ?: continue
                val initRange = entry.optJSONObject("initRange") ?: continue
                val indexRange = entry.optJSONObject("indexRange") ?: continue
                // Range bounds are read as strings and parsed, so a value that is non-numeric or
                // outside Int range drops the entry.
                val initStart = initRange.optString("start").toIntOrNull() ?: continue
                val initEnd = initRange.optString("end").toIntOrNull() ?: continue
                val indexStart = indexRange.optString("start").toIntOrNull() ?: continue
                val indexEnd = indexRange.optString("end").toIntOrNull() ?: continue
                // Every entry whose mimeType is not video, audio included, is marked as non-video.
                val isVideo = mimeType.startsWith("video/")
                val audioTrack = entry.optJSONObject("audioTrack")
                // Duration falls back to 1 ms when it is missing or not positive. Audio track
                // fields default to empty text and false when the entry has no audioTrack object.
                add(
                    YoutubeFormat(
                        /* url = */ url,
                        /* itag = */ entry.optInt("itag"),
                        /* mimeType = */ mimeType,
                        /* codecs = */ codecs,
                        /* bitrate = */ entry.optInt("bitrate", 0),
                        /* width = */ entry.optInt("width", 0),
                        /* height = */ entry.optInt("height", 0),
                        /* initStart = */ initStart,
                        /* initEnd = */ initEnd,
                        /* indexStart = */ indexStart,
                        /* indexEnd = */ indexEnd,
                        /* durationMs = */ entry.optLong("approxDurationMs", 0L).takeIf { it > 0L } ?: 1L,
                        /* isVideo = */ isVideo,
                        /* audioTrackId = */ audioTrack?.optString("id").orEmpty(),
                        /* audioTrackDisplayName = */ audioTrack?.optString("displayName").orEmpty(),
                        /* audioIsDefault = */ audioTrack?.optBoolean("audioIsDefault") ?: false,
                    ),
                )
            }
        }
    }

}
