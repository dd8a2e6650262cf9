package app.player

/**
 * Static helpers of two kinds: HEVC NAL unit handling for DoviTrackOutput (start codes, length
 * prefixes, Dolby Vision RPU/EL units) and the speech-activity bitmaps TrackAlignmentSuspend
 * correlates to align a subtitle track with reference tracks.
 */
object NalUnitUtils {
    /** HEVC NAL unit type of Dolby Vision RPUs. */
    private const val NAL_TYPE_DV_RPU = 62

    /** HEVC NAL unit type of Dolby Vision enhancement-layer data. */
    private const val NAL_TYPE_DV_EL = 63

    /**
     * Time scales tried for the target track, most likely first: none, then the PAL speed-up and
     * the NTSC pull-downs between 23.976, 24 and 25 fps.
     */
    @JvmField
    val WEIGHTS: DoubleArray = doubleArrayOf(
        1.0,
        25.0 / 23.976,
        23.976 / 25.0,
        25.0 / 24.0,
        24.0 / 25.0,
        24.0 / 23.976,
        23.976 / 24.0,
    )

    /** NAL unit type from the two-byte HEVC header starting at [off]. */
    @JvmStatic
    fun nalHeaderType(buf: ByteArray, off: Int): Int = (buf[off].toInt() shr 1) and 0x3F

    /**
     * Index of the next Annex B start code in [from, end): the first zero of 00 00 00 01 or of
     * 00 00 01; -1 when there is none.
     */
    @JvmStatic
    fun findStartCode(buf: ByteArray, from: Int, end: Int): Int {
        var i = maxOf(from, 0)
        while (i + 2 < end) {
            if (buf[i].toInt() == 0 && buf[i + 1].toInt() == 0 && buf[i + 2].toInt() == 1) {
                return if (i > from && buf[i - 1].toInt() == 0) i - 1 else i
            }
            i++
        }
        return -1
    }

    /** 4 for a 00 00 00 01 start code at [sc], else 3. */
    @JvmStatic
    fun startCodeLength(buf: ByteArray, sc: Int, end: Int): Int =
        if (sc + 3 < end && buf[sc].toInt() == 0 && buf[sc + 1].toInt() == 0 && buf[sc + 2].toInt() == 0 && buf[sc + 3].toInt() == 1) 4 else 3

    /**
     * 1 when the unit of [len] bytes at [start] is Dolby Vision enhancement-layer data (type 63),
     * which a single-layer Profile 8 stream must not carry; 0 otherwise.
     */
    @JvmStatic
    fun hasEmulationPrevention(buf: ByteArray, start: Int, len: Int): Int =
        if (len >= 2 && nalHeaderType(buf, start) == NAL_TYPE_DV_EL) 1 else 0

    /** Rewrites the two-byte NAL header of a converted RPU to type 62, layer 0, temporal id 1. */
    @JvmStatic
    fun normalizeRpu(rpu: ByteArray) {
        if (rpu.size < 2) return
        rpu[0] = (NAL_TYPE_DV_RPU shl 1).toByte()
        rpu[1] = 1
    }

    /** Writes [len] as a 4-byte big-endian NAL length prefix at [off]. */
    @JvmStatic
    fun writeNalLength(buf: ByteArray, off: Int, len: Int) {
        buf[off] = (len ushr 24).toByte()
        buf[off + 1] = (len ushr 16).toByte()
        buf[off + 2] = (len ushr 8).toByte()
        buf[off + 3] = len.toByte()
    }

    /**
     * Removes the Dolby Vision units (RPU and enhancement layer) from the first [length] bytes of
     * [buf] in place and returns the remaining length. Annex B data keeps its start codes; other
     * data is read as 4-byte length-prefixed units, and a malformed tail is kept as it is.
     */
    @JvmStatic
    fun scanNalLength(buf: ByteArray, length: Int): Int {
        var write = 0
        if (findStartCode(buf, 0, length) >= 0) {
            var pos = 0
            while (pos < length) {
                val sc = findStartCode(buf, pos, length)
                if (sc < 0) break
                val next = findStartCode(buf, sc + 3, length)
                val nalEnd = if (next >= 0) next else length
                if (sc > pos) {
                    System.arraycopy(buf, pos, buf, write, sc - pos)
                    write += sc - pos
                }
                val unitStart = sc + startCodeLength(buf, sc, nalEnd)
                val type = if (unitStart < nalEnd) nalHeaderType(buf, unitStart) else -1
                if (type != NAL_TYPE_DV_RPU && type != NAL_TYPE_DV_EL) {
                    System.arraycopy(buf, sc, buf, write, nalEnd - sc)
                    write += nalEnd - sc
                }
                pos = nalEnd
            }
            if (pos < length) {
                System.arraycopy(buf, pos, buf, write, length - pos)
                write += length - pos
            }
            return write
        }
        var pos = 0
        while (pos + 4 <= length) {
            var unitLen = 0
            for (i in 0 until 4) unitLen = (unitLen shl 8) or (buf[pos + i].toInt() and 0xFF)
            val unitStart = pos + 4
            if (unitLen <= 0 || unitStart + unitLen > length) break
            val type = nalHeaderType(buf, unitStart)
            if (type != NAL_TYPE_DV_RPU && type != NAL_TYPE_DV_EL) {
                System.arraycopy(buf, pos, buf, write, 4 + unitLen)
                write += 4 + unitLen
            }
            pos = unitStart + unitLen
        }
        if (pos < length) {
            System.arraycopy(buf, pos, buf, write, length - pos)
            write += length - pos
        }
        return write
    }

    /**
     * Speech segments of a subtitle track: cues sorted by start, empty ones dropped, and cues
     * that overlap or follow within 250 ms merged into one segment.
     */
    @JvmStatic
    fun buildSegments(cues: List<TimedCue>): List<TimedCue> {
        val sorted = cues.filter { it.endMs > it.startMs && it.startMs >= 0L }.sortedBy { it.startMs }
        val result = ArrayList<TimedCue>(sorted.size)
        var start = -1L
        var end = -1L
        for (cue in sorted) {
            if (start < 0L) {
                start = cue.startMs
                end = cue.endMs
            } else if (cue.startMs <= end + 250L) {
                end = maxOf(end, cue.endMs)
            } else {
                result += TimedCue(start, end)
                start = cue.startMs
                end = cue.endMs
            }
        }
        if (start >= 0L) result += TimedCue(start, end)
        return result
    }

    /** True when there are enough segments (at least 20) over at least two minutes to align. */
    @JvmStatic
    fun isValid(segments: List<TimedCue>): Boolean =
        segments.size >= 20 && segments.last().endMs - segments.first().startMs >= 120_000L

    /**
     * Bitset of [bitmapSize] windows of [windowSizeMs] each: a bit is set when a segment, with its
     * times multiplied by [scale], covers any part of that window.
     */
    @JvmStatic
    fun bitmap(entries: List<TimedCue>, scale: Double, windowSizeMs: Int, bitmapSize: Int): LongArray {
        val bits = LongArray((bitmapSize + 63) / 64)
        for (entry in entries) {
            val from = ((entry.startMs * scale) / windowSizeMs).toLong()
            val to = ((entry.endMs * scale) / windowSizeMs).toLong()
            if (from >= bitmapSize) continue
            var i = maxOf(from, 0L).toInt()
            val last = minOf(to, bitmapSize - 1L).toInt()
            while (i <= last) {
                bits[i ushr 6] = bits[i ushr 6] or (1L shl (i and 63))
                i++
            }
        }
        return bits
    }

    /**
     * Number of windows active in both bitmaps when [target] is moved by [shift] windows (a
     * positive shift moves it later): the count of i with reference[i] and target[i - shift].
     */
    @JvmStatic
    fun correlate(reference: LongArray, target: LongArray, shift: Int): Int {
        val size = reference.size * 64
        var count = 0
        for (word in target.indices) {
            var bits = target[word]
            while (bits != 0L) {
                val bit = java.lang.Long.numberOfTrailingZeros(bits)
                bits = bits and (bits - 1)
                val i = word * 64 + bit + shift
                if (i in 0 until size && (reference[i ushr 6] ushr (i and 63)) and 1L != 0L) count++
            }
        }
        return count
    }
}
