/*
 * Detects a media stream's container format and estimates its video frame rate. For http(s) URIs,
 * probeFormat fetches the stream head with a Range request in fetchHead, and findExtractorIndex
 * with sniffBuffer picks an extractor by matching those bytes; the stream is then read through a
 * data source given a deadline. Other URIs are opened with a DefaultDataSource and sniffed in
 * place. Both paths end in readFormatAndFrameRate, which drives the chosen extractor, follows its
 * seek requests and derives a rate, with a MediaExtractor pass as fallback and snapFrameRate for
 * the final value.
 */
package app.player

import android.content.Context
import android.media.MediaExtractor
import android.net.Uri
import android.os.SystemClock
import android.util.Log
import androidx.media3.common.util.Util
import androidx.media3.datasource.ByteArrayDataSource
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.extractor.DefaultExtractorInput
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.PositionHolder
import java.io.IOException
import java.util.Locale
import app.autoplay.DsPlayLog
import okhttp3.OkHttpClient
import okhttp3.Request

object MediaProbe {
    /**
     * probeClient serves the raw head requests in fetchHead and httpClient backs the
     * OkHttpDataSource used for the full probe; each is cast to OkHttpClient where it is used.
     */
    @JvmField val httpClient = lazy(ServiceFactory(0))
    @JvmField val probeClient = lazy(ServiceFactory(1))
    @JvmField val scratchBuffer = ByteArray(4096)

    @JvmStatic
    fun findExtractorIndex(bs: ByteArray, uri: Uri): Int {
        var idx: Int

        val extractors = DefaultExtractorsFactory().createExtractors(uri, emptyMap())
        // EBML header (Matroska / WebM)
        if (
            bs.size >= 4
            && bs[0] == 26.toByte()
            && bs[1] == 69.toByte()
            && bs[2] == (-33).toByte()
            && bs[3] == (-93).toByte()
            ) {
            // indexOfFirst gives -1 when no name matches, which skips the sniff below.
            idx = extractors.indexOfFirst {
                it.javaClass.simpleName.contains("Matroska", true) ||
                        it.javaClass.simpleName.contains("Webm", true)
            }
            if (idx >= 0 && sniffBuffer(extractors[idx], bs, uri)) {
                return idx
            }
        }
        // MPEG-TS sync byte
        if (bs.isNotEmpty() && bs[0] == 71.toByte()) {
            idx = extractors.indexOfFirst {
                it.javaClass.simpleName.contains("Ts", true)
            }
            if (idx >= 0 && sniffBuffer(extractors[idx], bs, uri)) {
                return idx
            }
        }
        // "ftyp" box of an MP4 file
        if (
            bs.size >= 8
            && bs[4] == 102.toByte()
            && bs[5] == 116.toByte()
            && bs[6] == 121.toByte()
            && bs[7] == 112.toByte()
            ) {
            idx = extractors.indexOfFirst {
                it.javaClass.simpleName.contains("Mp4", true) ||
                        it.javaClass.simpleName.contains("Fragmented", true)
            }
            if (idx >= 0 && sniffBuffer(extractors[idx], bs, uri)) {
                return idx
            }
        }
        // An exception from one extractor is swallowed, so the scan moves on to the next.
        for (i in extractors.indices) {
            try {
                if (sniffBuffer(extractors[i], bs, uri)) {
                    return i
                }
            } catch (_: Exception) {
            }
        }
        return -1
    }

    @JvmStatic
    fun closeQuietly(source: DataSource) {
        try {
            source.close()
        } catch (_: IOException) {
        }
    }

    @JvmStatic
    fun fetchHead(context: Context, uri: Uri, i: Int): ByteArray {
        val client = probeClient.value as OkHttpClient
        val ua = try { Util.getUserAgent(context, "RalvoNia") } catch (_: Exception) { "RalvoNia/1.0" }
        // The Range end is inclusive, so i = 98304 asks for bytes 0-98303; i of 0 or less is
        // clamped to 0.
        val rangeEnd = maxOf(i - 1, 0)
        val request = Request.Builder()
            .url(uri.toString())
            .header("User-Agent", ua)
            .header("Accept", "*/*")
            .header("Range", "bytes=0-$rangeEnd")
            .build()

        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful && response.code != 206) return ByteArray(0)
            val bs = ByteArray(i)
            var read = 0
            response.body?.byteStream()?.use { stream ->
                while (read < bs.size) {
                    val r = stream.read(bs, read, bs.size - read)
                    if (r <= 0) break
                    read += r
                }
            } ?: return ByteArray(0)
            // Trims to the bytes actually read; a 5000-byte stream gives a 5000-byte array.
            return bs.copyOf(read)
        }
    }

    @JvmStatic
    fun isDolbyVisionProfile7(s: String?): Boolean {
        val s2 = s?.lowercase(Locale.ROOT)
        return s2 != null &&
                (s2.contains("dvhe.07", false) || s2.contains("dvh1.07", false))
    }

    @JvmStatic
    fun isDolbyVisionProfile8(s: String?): Boolean {
        val s2 = s?.lowercase(Locale.ROOT)
        return s2 != null &&
                (s2.contains("dvhe.08", false) ||
                        s2.contains("dvh1.08", false) ||
                        s2.contains("hev1.08", false) ||
                        s2.contains("hvc1.08", false))
    }

    @JvmStatic
    fun probeFormat(context: Context, uri: Uri, z: Boolean): ProbeResult {
        if (uri.scheme?.lowercase(Locale.ROOT) == "http" || uri.scheme?.lowercase(Locale.ROOT) == "https") {
            val startedAt = System.nanoTime()
            var bs = try { fetchHead(context, uri, 98304) } catch (_: Exception) { ByteArray(0) }
            if (bs.isEmpty()) return ProbeResult(null, -1.0f)
            var chosenIndex = findExtractorIndex(bs, uri)
            // The larger 393216-byte fetch is made only when nothing matched and the first reply
            // was nearly full (at least 97280 of 98304 bytes). A shorter reply means the body
            // ended before the requested length.
            if (chosenIndex < 0 && bs.size >= 97280) {
                bs = try { fetchHead(context, uri, 393216) } catch (_: Exception) { ByteArray(0) }
                if (bs.isNotEmpty()) chosenIndex = findExtractorIndex(bs, uri)
            }
            if (chosenIndex < 0) return ProbeResult(null, -1.0f)
            // The deadline is 4 seconds after the probe began, in System.nanoTime units. The
            // source's budgetExceeded flag later gates the MediaExtractor fallback and the log
            // note.
            val budgetDeadline = startedAt + (4000 * 1_000_000L)
            val source = CodecProbeDataSource(ByteArrayFallbackDataSource(bs, uri, OkHttpDataSource.Factory(httpClient.value as OkHttpClient)), budgetDeadline)
            source.open(DataSpec.Builder().setUri(uri).setPosition(0L).build())
            val positionAfterProbe = DefaultExtractorInput(source, 0L, -1L)
            // A fresh list is needed because the instances sniffed in findExtractorIndex are not
            // kept. chosenIndex is valid here only because the factory returns the same order for
            // the same uri.
            val extractors = DefaultExtractorsFactory().createExtractors(uri, emptyMap())
            // The MediaExtractor fallback would fetch the stream again, so it is tried only when
            // the probe budget was not used up.
            val result = readFormatAndFrameRate(context, uri, z, extractors[chosenIndex], positionAfterProbe, source) { !source.budgetExceeded }
            val elapsedMs = (System.nanoTime() - startedAt) / 1_000_000
            val dataKb = source.totalRead / 1024
            val fmt = result.format
            val msg = "probe: ${elapsedMs}ms, ${dataKb}KB" +
                " · ${fmt?.sampleMimeType ?: "no format"} ${fmt?.codecs ?: ""} · fps ${result.frameRate}" +
                (if (source.budgetExceeded) " · budget hit, playing without more probing" else "")
            // The prefix is milliseconds since DsPlayLog.lastStartMs, or -1 when that value is not
            // positive.
            Log.i("DsPlay", "+${if (DsPlayLog.lastStartMs > 0L) SystemClock.elapsedRealtime() - DsPlayLog.lastStartMs else -1L}ms $msg")
            return result
        }
        // Non-http URIs are opened with DefaultDataSource and sniffed directly, with no byte
        // budget or deadline.
        val defaultDataSource = DefaultDataSource.Factory(context).createDataSource() ?: return ProbeResult(null, -1.0f)
        val spec = DataSpec.Builder().setUri(uri).build()

        try {
            defaultDataSource.open(spec)
        } catch (_: IOException) {
            return ProbeResult(null, -1.0f)
        }

        val input = DefaultExtractorInput(defaultDataSource, spec.position, spec.length)
        var extractor: Extractor? = null
        val extractors = DefaultExtractorsFactory().createExtractors(uri, emptyMap())
        for (ext in extractors) {
            try {
                if (ext.sniff(input)) {
                    extractor = ext
                    break
                }
            } catch (_: Exception) {
            } finally {
                // The peek position is reset after every attempt, whether it succeeds or fails.
                // This lets the next extractor, and then the real read, start from the beginning
                // of the input.
                input.resetPeekPosition()
            }
        }
        // The source is closed here because readFormatAndFrameRate, which would otherwise close
        // it, is not reached.
        if (extractor == null) {
            closeQuietly(defaultDataSource)
            return ProbeResult(null, -1.0f)
        }

        return readFormatAndFrameRate(context, uri, z, extractor, input, defaultDataSource, ServiceFactory(2))
    }

    @JvmStatic
    fun readFormatAndFrameRate(
        context: Context,
        uri: Uri,
        z: Boolean,
        extractor: Extractor,
        extractorInput: DefaultExtractorInput,
        reopenSource: DataSource,
        reopenResolver: () -> Any?,
    ): ProbeResult {
        val trackExtractorOutput = ScrapeSession()
        extractor.init(trackExtractorOutput)
        val positionHolder = PositionHolder()
        var currentInput = extractorInput
        var seekHops = 0
        try {
            while (true) {
                // Any exception from read ends the loop, and whatever format and samples were
                // gathered so far are still used.
                val code = try {
                    extractor.read(currentInput, positionHolder)
                } catch (_: Exception) {
                    break
                }
                // In Media3, -1 means end of input and 1 asks the caller to seek to
                // positionHolder.position.
                if (code == -1) break
                if (code == 1) {
                    if (z && trackExtractorOutput.format != null) break
                    if (trackExtractorOutput.format?.let { it.frameRate > 0.0f || trackExtractorOutput.samples.size >= 130 } == true) break
                    val nextPosition = positionHolder.position
                    // At most 48 seeks are followed, so an extractor that keeps asking to seek
                    // cannot loop forever. A negative position also ends the loop.
                    if (nextPosition < 0L || seekHops >= 48) break
                    seekHops++
                    try {
                        reopenSource.close()
                        // The source is reopened at the requested byte with unbounded length. The
                        // new input starts at that position, so the extractor's offsets stay
                        // aligned.
                        reopenSource.open(DataSpec.Builder().setUri(uri).setPosition(nextPosition).setLength(-1L).build())
                        currentInput = DefaultExtractorInput(reopenSource, nextPosition, -1L)
                    } catch (_: IOException) {
                        break
                    } catch (_: Exception) {
                        break
                    }
                    continue
                }
                // The same stop checks as after a seek are applied after each ordinary read.
                if (z && trackExtractorOutput.format != null) break
                if (trackExtractorOutput.format?.let { it.frameRate > 0.0f || trackExtractorOutput.samples.size >= 130 } == true) break
            }
        } finally {
            try {
                extractor.release()
            } catch (_: Exception) {
            }
            closeQuietly(reopenSource)
        }
        val format = trackExtractorOutput.format
        val extractedFrameRate: Float = when {
            z -> -1.0f
            format != null && format.frameRate > 0.0f -> format.frameRate
            trackExtractorOutput.samples.size >= 130 -> {
                // Sorting puts the samples in time order. The first 31 intervals are skipped and
                // the rest are averaged; their sum telescopes to the last time minus
                // frameTimes[30]. For example, 130 samples 41708 µs apart give 99 × 41708 / 99 =
                // 41708 µs, about 23.976 fps, which snapFrameRate returns as 23.976025.
                val frameTimes = trackExtractorOutput.samples.sorted()
                if (31 < frameTimes.size) {
                    val totalSpanUs = frameTimes.indices.drop(31).sumOf { frameTimes[it] - frameTimes[it - 1] }
                    val sampleCount = (frameTimes.size - 31).coerceAtLeast(1)
                    val intervalUs = totalSpanUs.toFloat() / sampleCount
                    // The raw rate is clamped to 10–120 fps before snapping. A zero interval,
                    // where all samples share one timestamp, gives -1.0f.
                    if (intervalUs <= 0.0f) -1.0f else snapFrameRate((1000000.0f / intervalUs).coerceIn(10.0f, 120.0f), intervalUs)
                } else {
                    -1.0f
                }
            }
            else -> -1.0f
        }
        // The MediaExtractor pass runs only when z is off, a format exists, no rate was derived,
        // no samples were collected, and reopenResolver returns true.
        if (z || format == null || extractedFrameRate > 0.0f || trackExtractorOutput.samples.isNotEmpty() || !(reopenResolver.invoke() as Boolean)) {
            return ProbeResult(format, extractedFrameRate)
        }
        val mediaExtractor = MediaExtractor()
        var fallbackFrameRate: Float? = null
        try {
            if (uri.scheme?.lowercase(Locale.ROOT) == "http" || uri.scheme?.lowercase(Locale.ROOT) == "https") {
                mediaExtractor.setDataSource(uri.toString())
            } else {
                // Non-http URIs go through the context, so content URIs resolve as well.
                mediaExtractor.setDataSource(context, uri, null)
            }
            // Picks the first track whose mime starts with "video/", or -1 if there is none.
            val videoTrackIndex = (0 until mediaExtractor.trackCount).firstOrNull { index -> mediaExtractor.getTrackFormat(index).getString("mime")?.startsWith("video/") == true } ?: -1
            if (videoTrackIndex >= 0) {
                mediaExtractor.selectTrack(videoTrackIndex)
                val sampleTimes = ArrayList<Long>(130)
                // Collects up to 130 timestamps of the selected track; a negative sampleTime means
                // there are no more samples.
                while (sampleTimes.size < 130) {
                    val t = mediaExtractor.sampleTime
                    if (t < 0L) break
                    sampleTimes.add(t)
                    if (!mediaExtractor.advance()) break
                }
                mediaExtractor.release()
                // Uses the same averaging as the extractor path, but here any count above 31 is
                // enough rather than 130.
                if (sampleTimes.size > 31) {
                    sampleTimes.sort()
                    val totalSpanUs = (31 until sampleTimes.size).sumOf { sampleTimes[it] - sampleTimes[it - 1] }
                    val sampleCount = (sampleTimes.size - 31).coerceAtLeast(1)
                    val intervalUs = totalSpanUs.toFloat() / sampleCount
                    fallbackFrameRate = if (intervalUs <= 0.0f) null else snapFrameRate((1000000.0f / intervalUs).coerceIn(10.0f, 120.0f), intervalUs)
                }
            } else {
                mediaExtractor.release()
            }
        } catch (_: Exception) {
            try {
                mediaExtractor.release()
            } catch (_: Exception) {
            }
        }
        // The fallback is used only if it lies within 10–120 fps after snapping. Otherwise the
        // extractor's result is returned, and that is -1.0f whenever this point is reached.
        return ProbeResult(format, fallbackFrameRate?.takeIf { it in 10.0f..120.0f } ?: extractedFrameRate)
    }

    @JvmStatic
    fun snapFrameRate(fps: Float, medianIntervalUs: Float): Float {
        if (fps !in 23.5f..24.5f) return ConnectivityUtils.normalizeRate(fps)
        // Frame intervals in microseconds of 23.976 fps and 24 fps
        val ntscDistance = kotlin.math.abs(medianIntervalUs - 41708.332f)
        val integerDistance = kotlin.math.abs(medianIntervalUs - 41666.668f)
        val snapped = if (ntscDistance <= integerDistance) 23.976025f else 24.0f
        return if (minOf(ntscDistance, integerDistance) <= 120.0f) snapped else ConnectivityUtils.normalizeRate(fps)
    }

    @JvmStatic
    fun sniffBuffer(extractor: Extractor, bs: ByteArray, uri: Uri): Boolean {
        val source = ByteArrayDataSource(bs)
        return try {
            source.open(DataSpec.Builder().setUri(uri).setPosition(0L).setLength(bs.size.toLong()).build())
            extractor.sniff(DefaultExtractorInput(source, 0L, bs.size.toLong()))
        } catch (_: Exception) {
            false
        } finally {
            closeQuietly(source)
        }
    }
}
