/*
 * Buffers every fragment of a video sample, then rewrites the sample for the chosen Dolby Vision
 * mode when sampleMetadata arrives, and forwards it to the wrapped TrackOutput. The sampleData
 * overloads only append bytes to sampleBuffer and record one SamplePartSpan per fragment, so
 * nothing reaches downstream early. sampleMetadata gathers the main (part 0) bytes and converts or
 * strips them into scratchBuffer. It then patches a 4-byte length in a part-2 span, forwards all
 * parts and clears the buffered state. Per-sample buffers and a running strip heuristic live in
 * the instance, so one instance serves one track, and each sample's data calls must come before
 * its metadata call.
 */
package app.player

import androidx.media3.common.C
import androidx.media3.common.DataReader
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.extractor.TrackOutput
import com.ralvonia.tv.media3.DoviBridge
import java.io.EOFException

/**
 * Wraps a video TrackOutput to strip or convert Dolby Vision data.
 *
 * - NONE: pass-through of samples; Dolby Vision formats are exposed as plain HEVC
 * - CONVERT_P7_TO_P8: convert Dolby Vision Profile 7 RPUs to Profile 8.1
 *   through [DoviBridge]
 * - STRIP: strip Dolby Vision data from the samples
 */
internal class DoviTrackOutput(
    private val downstream: TrackOutput,
    private val mode: DolbyVisionMode,
) : TrackOutput {

    // Pending sample parts: each entry describes a fragment of the
    // current sample at sampleBuffer[offset..offset+length).
    private data class SamplePartSpan(val part: Int, val offset: Int, val length: Int)
    /**
     * Spans are kept in arrival order. sampleMetadata relies on that order to rebuild the main
     * payload and to find a part-2 span that directly precedes a part-0 span.
     */
    private val pendingSamples = ArrayList<SamplePartSpan>(4)
    /**
     * Receives gathered multi-span payloads and converted or stripped output; it only grows, and
     * its contents are valid only during one sampleMetadata call.
     */
    private var scratchBuffer = ByteArray(0)
    /**
     * Reused wrapper that is pointed at whichever array is being forwarded, so no
     * ParsableByteArray is allocated per part.
     */
    private var scratchParsable = ParsableByteArray()

    // Incrementally accumulate all sample data from every read
    // call into a growable buffer.  Provides a stable backing
    // array that doesn't change with each read.
    private var sampleBuffer = ByteArray(1 * 1024 * 1024) // reusable; grows if needed
    /**
     * End of valid bytes in sampleBuffer and the offset where the next fragment is written; reset
     * to 0 once a sample is forwarded.
     */
    private var writeOffset = 0

    /**
     * Doubles from the current size, or from 1 MiB when the buffer is empty, until the request
     * fits. Old contents are discarded. Example: size 1 MiB and needed 3 MiB goes to 2 MiB, then 4
     * MiB.
     */
    private fun ensureScratchCapacity(needed: Int) {
        if (scratchBuffer.size >= needed) return
        var newSize = scratchBuffer.size.takeIf { it > 0 } ?: (1 * 1024 * 1024)
        while (newSize < needed) newSize = newSize shl 1
        scratchBuffer = ByteArray(newSize)
    }

    /**
     * Same doubling rule as ensureScratchCapacity, but the first writeOffset bytes are copied
     * across, so spans already recorded still point at valid data.
     */
    private fun ensureSampleCapacity(needed: Int) {
        if (sampleBuffer.size >= needed) return
        var newSize = sampleBuffer.size.takeIf { it > 0 } ?: (1 * 1024 * 1024)
        while (newSize < needed) newSize = newSize shl 1
        val newBuf = ByteArray(newSize)
        if (writeOffset > 0) {
            System.arraycopy(sampleBuffer, 0, newBuf, 0, writeOffset)
        }
        sampleBuffer = newBuf
    }

    /** Unless [offset] is 0, ensures [scratchBuffer] has capacity and copies
     *  [length] bytes from [src] at [offset] into it.
     *  Returns a [ScanResult] describing the bytes after [NalUnitUtils.scanNalLength]. */
    private fun copyToScratch(src: ByteArray, offset: Int, length: Int): ScanResult {
        // On this path the result refers to the caller's array rather than scratchBuffer, so it
        // may alias sampleBuffer.
        if (offset == 0) {
            // Already at offset 0 — scan the caller's buffer directly.
            return ScanResult(src, 0, NalUnitUtils.scanNalLength(src, length))
        }
        ensureScratchCapacity(length)
        System.arraycopy(src, offset, scratchBuffer, 0, length)
        return ScanResult(scratchBuffer, 0, NalUnitUtils.scanNalLength(scratchBuffer, length))
    }

    /** True when 4-byte big-endian length prefixes walk from [start] exactly to [end]. */
    private fun isLengthPrefixed(data: ByteArray, start: Int, end: Int): Boolean {
        // Example: bytes 00 00 00 02 AA BB with start 0 and end 6 read a length of 2, move pos to
        // 6 and return true. A zero length, a length running past end, or 1 to 3 leftover bytes
        // return false; an empty range returns true.
        var pos = start
        while (pos + 4 <= end) {
            var unitLen = 0
            for (i in 0 until 4) unitLen = (unitLen shl 8) or (data[pos + i].toInt() and 0xFF)
            if (unitLen <= 0 || unitLen > end - pos - 4) return false
            pos += 4 + unitLen
        }
        return pos == end
    }

    private var stripActive = false
    private var frameCount = 0
    private var convertedCount = 0

    override fun format(format: Format) {
        // Matching is case-insensitive on the MIME type or the codecs string; any other format is
        // forwarded untouched.
        val isDv = (format.sampleMimeType?.contains("dolby-vision", ignoreCase = true) == true)
            || format.codecs?.contains("dvhe", ignoreCase = true) == true
            || format.codecs?.contains("dvh1", ignoreCase = true) == true
        if (!isDv) {
            downstream.format(format)
            return
        }
        val fixed = when (mode) {
            DolbyVisionMode.CONVERT_P7_TO_P8 -> {
                // The Dolby Vision identity is kept only when the bridge is available; otherwise
                // the format gets the same plain HEVC rewrite as the other modes.
                if (DoviBridge.isAvailable) {
                    // Fix codecs string: dvhe.07 -> dvhe.08
                    val fixedCodecs = format.codecs?.takeIf { it.isNotBlank() }?.replace(
                        Regex("(?i)(dvhe|dvh1)\\.07\\."),
                    ) { match -> "${match.groupValues[1]}.08." }
                    var out = format
                    if (fixedCodecs != null) {
                        out = out.buildUpon().setCodecs(fixedCodecs).build()
                    }
                    // Applied whether or not the codecs string was rewritten.
                    out = CodecConfigFixer.fixInitializationData(out)
                    out
                } else {
                    // DoviBridge unavailable: expose the stream as plain HEVC
                    format.buildUpon()
                        .setSampleMimeType(MimeTypes.VIDEO_H265)
                        .setCodecs("hev1")
                        .build()
                }
            }
            else -> {
                // Other modes: expose the stream as plain HEVC
                format.buildUpon()
                    .setSampleMimeType(MimeTypes.VIDEO_H265)
                    .setCodecs("hev1")
                    .build()
            }
        }
        downstream.format(fixed)
    }

    override fun sampleData(input: ParsableByteArray, length: Int) {
        sampleData(input, length, 0)
    }

    /**
     * The fragment is copied out of input at once, which advances input's position; zero or
     * negative lengths record nothing.
     */
    override fun sampleData(input: ParsableByteArray, length: Int, sampleDataPart: Int) {
        if (length <= 0) return
        ensureSampleCapacity(writeOffset + length)
        input.readBytes(sampleBuffer, writeOffset, length)
        pendingSamples.add(SamplePartSpan(sampleDataPart, writeOffset, length))
        writeOffset += length
    }

    override fun sampleData(input: DataReader, length: Int, allowEndOfInput: Boolean): Int {
        return sampleData(input, length, allowEndOfInput, 0)
    }

    override fun sampleData(
        input: DataReader,
        length: Int,
        allowEndOfInput: Boolean,
        sampleDataPart: Int,
    ): Int {
        if (length <= 0) return 0
        ensureSampleCapacity(writeOffset + length)
        // A reader may return fewer bytes than requested. Only the bytes actually read are
        // recorded, and that count is returned so the caller can ask for the rest.
        val read = input.read(sampleBuffer, writeOffset, length)
        // End of input is passed back only when the caller allows it; otherwise EOFException is
        // thrown and the earlier spans stay pending.
        if (read == C.RESULT_END_OF_INPUT) {
            if (allowEndOfInput) return C.RESULT_END_OF_INPUT
            throw EOFException()
        }
        if (read > 0) {
            pendingSamples.add(SamplePartSpan(sampleDataPart, writeOffset, read))
            writeOffset += read
        }
        return read
    }

    override fun sampleMetadata(
        timeUs: Long,
        flags: Int,
        size: Int,
        offset: Int,
        cryptoData: TrackOutput.CryptoData?,
    ) {
        // Step 1: consolidate the main (part 0) payload into a single
        // contiguous region.
        // Find data span boundaries.
        var dataStart = 0
        // Example: part-0 spans (0,100) and (100,50) are contiguous and give dataStart 0 and
        // dataLength 150. Spans (0,100), part-2 (100,4) and part-0 (104,50) break contiguity and
        // force the scratch copy below.
        var dataLength = 0
        var contiguous = true       // all part-0 spans are contiguous
        var nextOff = -1
        var count = 0
        for (span in pendingSamples) {
            if (span.part == 0) {
                if (count == 0) { dataStart = span.offset; nextOff = dataStart }
                if (span.offset != nextOff) contiguous = false
                nextOff += span.length
                dataLength += span.length
                count++
            }
        }

        // Fast path: single span or already contiguous → zero allocation.
        val scanResult: ScanResult = when {
            // With no main payload, outLen becomes 0 and the reported size falls back to the size
            // argument.
            count == 0 ->
                ScanResult(sampleBuffer, 0, 0)
            count == 1 || contiguous ->
                ScanResult(sampleBuffer, dataStart, dataLength)
            else -> {
                // Multi-span: copy discontiguous pieces into scratch.
                // Grow the scratch buffer only when needed.
                ensureScratchCapacity(dataLength)
                // Pieces are concatenated in arrival order, and parts other than 0 are skipped.
                var dst = 0
                for (span in pendingSamples) {
                    if (span.part == 0) {
                        System.arraycopy(sampleBuffer, span.offset, scratchBuffer, dst, span.length)
                        dst += span.length
                    }
                }
                ScanResult(scratchBuffer, 0, dataLength)
            }
        }

        var payload = scanResult.array
        var off = scanResult.offset
        var len = scanResult.length
        // outPayload and outOff start at the input and are redirected only when processing writes
        // somewhere else.
        var outPayload = payload
        var outOff = off

        // Step 2: DV processing
        val outLen = if (len <= 0) {
            outPayload = sampleBuffer
            outOff = 0
            0
        } else if (stripActive || mode == DolbyVisionMode.NONE) {
            len
        } else {
            // Counts processed non-empty samples; the strip heuristic uses this count to act only
            // during early samples.
            convertedCount++
            when (mode) {
                DolbyVisionMode.NONE -> len
                DolbyVisionMode.STRIP -> {
                    // STRIP output is the payload as copyToScratch returns it, cut to the length
                    // that NalUnitUtils.scanNalLength reports.
                    val copy = copyToScratch(payload, off, len)
                    outPayload = copy.array
                    outOff = copy.offset
                    copy.length
                }
                DolbyVisionMode.CONVERT_P7_TO_P8 -> {
                    // Output is built in scratchBuffer from offset 0, sized to the input length.
                    ensureScratchCapacity(len)
                    var writeOff = 0
                    val end = off + len
                    // Detect NAL format: 4-byte length-prefixed NAL units if the prefixes
                    // cover the sample exactly, otherwise Annex B if any start code is present.
                    val isAnnexB = !isLengthPrefixed(payload, off, end) &&
                        NalUnitUtils.findStartCode(payload, off, end) >= 0
                    if (isAnnexB) {
                        // Annex B: scan 3/4-byte start codes and write start codes back
                        var pos = off
                        var dvNalFound = false
                        while (pos < end) {
                            val sc = NalUnitUtils.findStartCode(payload, pos, end)
                            if (sc < 0) break
                            // Searching from sc + 3 steps past the current start code so it is not
                            // found again; the next start code, or end, closes this NAL.
                            val nextSc = NalUnitUtils.findStartCode(payload, sc + 3, end)
                            val nalEnd = if (nextSc >= 0) nextSc else end
                            // Bytes between pos and the start code are kept as they are.
                            if (sc > pos) {
                                System.arraycopy(payload, pos, scratchBuffer, writeOff, sc - pos)
                                writeOff += sc - pos
                            }
                            val scLen = NalUnitUtils.startCodeLength(payload, sc, nalEnd)
                            val unitStart = sc + scLen
                            // A start code with no bytes after it is copied through unchanged.
                            if (unitStart >= nalEnd) {
                                System.arraycopy(payload, sc, scratchBuffer, writeOff, nalEnd - sc)
                                writeOff += nalEnd - sc
                            } else {
                                val nalLen = nalEnd - unitStart
                                val naluType = NalUnitUtils.nalHeaderType(payload, unitStart)
                                // A non-RPU unit for which hasEmulationPrevention reports more
                                // than 0 is not written to the output, but it still marks the
                                // sample as containing Dolby Vision data.
                                if (NalUnitUtils.hasEmulationPrevention(payload, unitStart, nalLen) > 0 &&
                                    naluType != 62
                                ) {
                                    dvNalFound = true
                                } else if (naluType == 62) {
                                    dvNalFound = true
                                    val converted = DoviBridge.convertDv7RpuToDv81(payload, unitStart, nalLen)
                                    if (converted != null) {
                                        NalUnitUtils.normalizeRpu(converted)
                                        System.arraycopy(payload, sc, scratchBuffer, writeOff, scLen)
                                        writeOff += scLen
                                        System.arraycopy(converted, 0, scratchBuffer, writeOff, converted.size)
                                        writeOff += converted.size
                                    }
                                } else {
                                    System.arraycopy(payload, sc, scratchBuffer, writeOff, nalEnd - sc)
                                    writeOff += nalEnd - sc
                                }
                            }
                            pos = nalEnd
                        }
                        // Bytes left after the scan stops finding start codes are copied
                        // unchanged.
                        if (pos < end) {
                            System.arraycopy(payload, pos, scratchBuffer, writeOff, end - pos)
                            writeOff += end - pos
                        }
                        // Without any Dolby Vision unit, the rebuilt sample is discarded and the
                        // fallback below is used.
                        if (!dvNalFound) { writeOff = 0 }
                    } else {
                        // MP4: 4-byte length-prefixed NAL units
                        var pos = off
                        var dvNalFound = false
                        // Uses the same per-unit rules as the Annex B branch, but each written
                        // unit gets a fresh 4-byte length, so a converted unit of a different size
                        // stays correctly framed.
                        while (pos + 4 <= end) {
                            var unitLen = 0
                            for (i in 0 until 4) {
                                unitLen = (unitLen shl 8) or (payload[pos + i].toInt() and 0xFF)
                            }
                            val unitStart = pos + 4
                            // A zero length or one running past end stops the walk. pos then
                            // differs from end, and the whole rebuild is rejected below.
                            if (unitLen <= 0 || unitStart + unitLen > end) break
                            val naluType = NalUnitUtils.nalHeaderType(payload, unitStart)
                            if (NalUnitUtils.hasEmulationPrevention(payload, unitStart, unitLen) > 0 &&
                                naluType != 62
                            ) {
                                dvNalFound = true
                            } else if (naluType == 62) {
                                dvNalFound = true
                                val converted = DoviBridge.convertDv7RpuToDv81(payload, unitStart, unitLen)
                                if (converted != null) {
                                    NalUnitUtils.normalizeRpu(converted)
                                    NalUnitUtils.writeNalLength(scratchBuffer, writeOff, converted.size)
                                    writeOff += 4
                                    System.arraycopy(converted, 0, scratchBuffer, writeOff, converted.size)
                                    writeOff += converted.size
                                }
                            } else {
                                NalUnitUtils.writeNalLength(scratchBuffer, writeOff, unitLen)
                                writeOff += 4
                                System.arraycopy(payload, unitStart, scratchBuffer, writeOff, unitLen)
                                writeOff += unitLen
                            }
                            pos += 4 + unitLen
                        }
                        if (!dvNalFound || pos != end) {
                            writeOff = 0
                        }
                    }
                    // writeOff stays above 0 only when the rebuild was accepted and wrote at least
                    // one byte.
                    if (writeOff > 0) {
                        outPayload = scratchBuffer
                        outOff = 0
                        writeOff
                    } else {
                        // Fallback: strip DV NALs if conversion failed
                        val copy = copyToScratch(payload, off, len)
                        outPayload = copy.array
                        outOff = copy.offset
                        copy.length
                    }
                }
            }
        }

        // STRIP mode: if large samples keep shrinking to almost nothing within the
        // first few processed samples, stop processing and pass samples through.
        if (mode == DolbyVisionMode.STRIP && !stripActive && outLen < 100 && len > 500) {
            // Only samples larger than 500 bytes that shrank below 100 bytes are counted. Example:
            // the first two samples each go from 600 to 50 bytes, giving frameCount 2 and
            // convertedCount 2. stripActive then turns on and is never reset in this instance.
            frameCount++
            if (convertedCount <= 5 && frameCount >= 2) {
                stripActive = true
            }
        }

        // Step 3: replace part-2 NAL length prefix if data was changed
        val builtin = if (stripActive && len > 0) len else outLen
        // With stripActive and a non-empty sample, the original payload and length are forwarded.
        // This includes the sample that just switched stripActive on, whose processed output is
        // discarded.
        if (!(stripActive && len > 0)) {
            payload = outPayload
            off = outOff
        }
        // In media3, part 2 is supplemental data. The first 4-byte part-2 span directly before a
        // part-0 span is overwritten with the new length, big-endian. Example: builtin 0x00012345
        // writes 00 01 23 45.
        if (builtin != len) {
            for (i in pendingSamples.indices) {
                val s = pendingSamples[i]
                if (s.part != 2 || s.length != 4) continue
                if (i + 1 < pendingSamples.size && pendingSamples[i + 1].part == 0) {
                    // This local off shadows the payload offset and indexes sampleBuffer, where
                    // the part-2 span lives.
                    val off = s.offset
                    sampleBuffer[off]     = (builtin ushr 24).toByte()
                    sampleBuffer[off + 1] = (builtin ushr 16).toByte()
                    sampleBuffer[off + 2] = (builtin ushr 8).toByte()
                    sampleBuffer[off + 3] = builtin.toByte()
                    break
                }
            }
        }

        // Step 4: forward all pending parts — while processing is active,
        // part-2 spans that follow the main payload are dropped.
        val suppressPart2 = (!(stripActive && len > 0) && mode != DolbyVisionMode.NONE)
        var totalForwarded = 0
        var skippedPart2 = false
        for (span in pendingSamples) {
            // Part numbers are passed on unchanged.
            val partType = when (span.part) {
                0 -> 0
                1 -> 1
                2 -> 2
                else -> span.part
            }
            // The first part-0 span carries the whole processed payload, builtin bytes long. Later
            // part-0 spans are skipped because their bytes are already included.
            if (span.part == 0) {
                if (!skippedPart2) {
                    // reset sets the array and a limit of off + builtin, and setPosition moves the
                    // start to off, so downstream reads exactly the processed bytes.
                    scratchParsable.reset(payload, off + builtin)
                    scratchParsable.setPosition(off)
                    downstream.sampleData(scratchParsable, builtin, partType)
                    totalForwarded += builtin
                    skippedPart2 = true
                }
            } else if (suppressPart2 && span.part == 2 && skippedPart2) {
                // Part-2 span after the main payload is not forwarded.
                continue
            } else {
                // Other parts come straight from sampleBuffer, including any length field patched
                // above.
                scratchParsable.reset(sampleBuffer, span.offset + span.length)
                scratchParsable.setPosition(span.offset)
                downstream.sampleData(scratchParsable, span.length, partType)
                totalForwarded += span.length
            }
        }

        // The reported size is the number of bytes actually forwarded, which differs from size
        // whenever the main payload was resized or parts were dropped.
        val finalSize = if (scanResult.length > 0) totalForwarded else size
        downstream.sampleMetadata(timeUs, flags, finalSize, offset, cryptoData)
        // Clearing spans and writeOffset ends the sample, so the next sampleData call starts
        // writing at offset 0.
        pendingSamples.clear()
        writeOffset = 0
        // Cap the sample buffer so it doesn't grow unbounded.
        if (sampleBuffer.size > 1 * 1024 * 1024) {
            // A buffer grown for a large sample is replaced by a fresh 1 MiB array, so the growth
            // lasts one sample; scratchBuffer is not shrunk.
            sampleBuffer = ByteArray(1 * 1024 * 1024)
        }
    }

    /**
     * Byte range as array, start offset and length; the array may be sampleBuffer, scratchBuffer
     * or a caller's array.
     */
    private data class ScanResult(val array: ByteArray, val offset: Int, val length: Int)
}
