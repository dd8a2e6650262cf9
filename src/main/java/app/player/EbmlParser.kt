/*
 * Parses Matroska element headers out of byte ranges fetched through an EmbeddedRangeReader and
 * turns the Cues of subtitle tracks into lists of TimedCue ranges. loadCues drives the whole pass.
 * It calls the companion's readElement, elementEnd and readUnsigned on mutable PlaybackPosition
 * scratch objects, where positionMs receives the element ID, index the data start and lastSeenMs
 * the declared size. The reader's buffer holds the first window while the SeekHead map is indexed
 * and Info, Tracks and Cues are fetched, and is cleared afterwards. The companion also keeps one
 * shared bandwidth estimate, fed through updateBandwidthEstimate and recordBandwidth, and derives
 * a cache size from the maximum heap.
 */
package app.player

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Minimal EBML reader for Matroska/WebM streams: turns the Cues entries of
 * every subtitle track into timed ranges. Everything else in the stream is
 * skipped.
 *
 *   1. The first 256 KB hold the EBML header and the Segment's leading
 *      elements. The offsets of SeekHead, Info, Tracks and Cues are recorded
 *      up to the first Cluster and handed to the reader's SeekHead indexing.
 *   2. Info supplies TimestampScale (default 1,000,000 ns).
 *   3. Tracks lists the subtitle tracks (TrackType 17) and whether their
 *      CodecID starts with "PGS".
 *   4. Cues yields, per subtitle track, each cue start and its CueDuration.
 *
 * Times are converted to milliseconds with TimestampScale. Unsorted cue
 * points are sorted per track. Any failed step returns null.
 */
class EbmlParser {

    /**
     * Returns one list per subtitle track that has at least one cue, in Tracks order. A PGS track
     * with eight or more cues also gets a second, paired list directly after its raw list. Returns
     * null when the Segment, Tracks or Cues cannot be read, when no subtitle track exists, or when
     * no wanted track has cues.
     */
    suspend fun loadCues(fetcher: ByteRangeFetcher): List<List<TimedCue>>? {
        val reader = EmbeddedRangeReader(fetcher)

        // ---- Initial read: header + Segment leading elements --------------
        var window = reader.fetchRange(0, 262_144)
            ?: return null
        if (window.size < 32) return null
        // The first window is set on the reader before indexSeekHead and the three
        // reader.readElement calls, and is cleared only after Cues has been fetched.
        reader.buffer = window

        val header = PlaybackPosition()
        var off = 0
        var scanned = 0
        var segmentStart = -1
        // Walks at most 16 top-level elements from offset 0; segmentStart becomes the Segment's
        // data start, just past its ID and size. The break comes before elementEnd, so a Segment
        // of unknown size or one larger than the window is still accepted.
        while (off < window.size && scanned++ < 16
            && readElement(window, off, header)
        ) {
            // Segment
            if (header.positionMs == 408125543L) {
                segmentStart = header.index
                break
            }
            // An element of unknown size or one running past the window ends the scan, since
            // elementEnd returns -1 and -1 <= off.
            val elementEnd = EbmlParser.elementEnd(header, window.size)
            if (elementEnd <= off) break
            off = elementEnd
        }
        if (segmentStart < 0) return null
        val tracksLocations = HashMap<Long, Long>(8)
        off = segmentStart
        scanned = 0
        // Scans at most 64 Segment children; offsets are window offsets, which equal stream
        // offsets because the window starts at byte 0.
        while (off < window.size
            && scanned++ < 64
            && readElement(window, off, header)
        ) {
            val id = header.positionMs
            // Cluster
            if (id == 524531317L) break
            // SeekHead, Info, Tracks, Cues
            if (id == 290298740L || id == 357149030L || id == 374648427L || id == 475249515L) {
                // putIfAbsent keeps the offset of the first element with each ID, so a repeated
                // SeekHead or Cues does not replace it.
                tracksLocations.putIfAbsent(id, off.toLong())
            }
            val elementEnd = EbmlParser.elementEnd(header, window.size)
            if (elementEnd <= off) break
            off = elementEnd
        }
        // Hands the Segment data start and the offsets found before the first Cluster to the
        // reader; the lookups by ID below read from the same map.
        reader.indexSeekHead(segmentStart.toLong(), tracksLocations)

        // ---- TimestampScale (Info), default 1,000,000 ns
        var timestampScale = 1_000_000L
        // The returned bytes are parsed from offset 0 and must start with the Info header itself;
        // when they are missing or do not, the default scale stays.
        val info = reader.readElement(tracksLocations[357149030L], 357149030L)
        if (info != null) {
            val infoHeader = PlaybackPosition()
            if (readElement(info, 0, infoHeader) && infoHeader.positionMs == 357149030L) {
                val e = elementEnd(infoHeader, info.size)
                if (e >= 0) {
                    val infoChild = PlaybackPosition()
                    var o = infoHeader.index
                    // Children are bounded by the Info end e, so a child whose size runs past Info
                    // stops the loop through elementEnd returning -1.
                    while (o < e && readElement(info, o, infoChild)) {
                        val end = elementEnd(infoChild, e)
                        if (end <= o) break
                        // TimestampScale
                        if (infoChild.positionMs == 2807729L) {
                            val v = readUnsigned(info, infoChild)
                            // A zero or unreadable TimestampScale (readUnsigned gives -1) keeps
                            // the default instead of a scale that scaleTimestamp would reject.
                            if (v > 0) timestampScale = v
                        }
                        o = end
                    }
                }
            }
        }

        // ---- Tracks: find all subtitle track numbers + PGS flags ----
        val tracks = reader.readElement(tracksLocations[374648427L], 374648427L) ?: return null

        val caps = PlaybackPosition()
        // Unlike Info, Tracks is required: without its header the load returns null.
        if (!(readElement(tracks, 0, caps) && caps.positionMs == 374648427L)) return null
        val trackEnd = elementEnd(caps, tracks.size)
        if (trackEnd < 0) return null

        var timedTracks = ArrayList<TimedFlag>()
        val entry = PlaybackPosition()
        val child = PlaybackPosition()
        off = caps.index
        while (off < trackEnd && readElement(tracks, off, entry)) {
            val e = elementEnd(entry, trackEnd)
            if (e <= off) break
            // TrackEntry
            if (entry.positionMs == 174L) {
                // Defaults of -1 keep an entry missing TrackNumber or TrackType out of
                // timedTracks; when a field repeats, the last value wins.
                var number = -1L; var isTimedText = false; var type = -1L
                var subOff = entry.index
                while (subOff < e && readElement(tracks, subOff, child)) {
                    val se = elementEnd(child, e)
                    if (se <= subOff) break
                    // CodecID is decoded only when its size is 1..64 and it lies inside the
                    // buffer; a longer or truncated CodecID leaves the track non-PGS.
                    when (child.positionMs) {
                        // TrackNumber
                        215L -> number = readUnsigned(tracks, child)
                        // TrackType
                        131L -> type = readUnsigned(tracks, child)
                        // CodecID
                        134L -> isTimedText = if ((child.lastSeenMs in 1L..64L)
                            && child.index + child.lastSeenMs.toInt() <= tracks.size
                        ) String(tracks, child.index, child.lastSeenMs.toInt(), Charsets.US_ASCII).startsWith("PGS", ignoreCase = true) else false
                    }
                    subOff = se
                }
                // type 17 is Matroska subtitles.
                if (number > 0 && type == 17L) {
                    timedTracks.add(TimedFlag(number, isTimedText))
                }
            }
            off = e
        }
        if (timedTracks.isEmpty()) return null
        // wantedByTrack[i] is the track number of timedTracks[i] (stored in the TimedFlag's
        // timeMs), so one index addresses timedTracks, wantedByTrack and firstByTrack alike.
        val wantedByTrack = LongArray(timedTracks.size) { i ->
            timedTracks[i].timeMs
        }
        // One growable start/end buffer per wanted track, starting with 256 slots and flagged
        // sorted until a start goes backwards.
        val firstByTrack = Array(wantedByTrack.size) { _ ->
            CueTimeline().also {
                it.starts = LongArray(256)
                it.ends = LongArray(256)
                it.sorted = true
            }
        }

        // Cues are usually time-ordered, but remain safe for odd mux order.
        window = reader.readElement(tracksLocations[475249515L], 475249515L) ?: return null
        // The Cues bytes now live in window, so the reader's reference to the first window is
        // dropped.
        reader.buffer = null

        // ---- Cues: one forward pass collecting every cue of each wanted track.
        coroutineContext.ensureActive()

        // The Cues bytes must begin with the Cues header itself, otherwise the load returns null.
        if (!(readElement(window, 0, header) && header.positionMs == 475249515L)) return null
        val cuesEnd = elementEnd(header, window.size)
        if (cuesEnd < 0) return null

        // Per-CuePoint scratch, reused across the whole scan: the wanted-track
        // index and the raw duration of each matching CueTrackPositions.
        var pointTrackNumbers = IntArray(4)
        var pointTrackPositionBytes = LongArray(4)

        // Parse scratch, reused across the whole scan so the per-CuePoint
        // loops allocate nothing.
        val cueEnd = PlaybackPosition()
        val trackPosEnd = PlaybackPosition()
        val field = PlaybackPosition()

        off = header.index
        // Each iteration consumes one Cues child; children other than CuePoint are skipped by
        // jumping to their end.
        while (off < cuesEnd && readElement(window, off, cueEnd)) {
            val e = elementEnd(cueEnd, cuesEnd)
            if (e <= off) break
            // CuePoint
            if (cueEnd.positionMs != 187L) { off = e; continue }

            // One CuePoint: CueTime, then one CueTrackPositions per track.
            var time = -1L; var pointTracks = 0
            var subOff = cueEnd.index
            while (subOff < e && readElement(window, subOff, trackPosEnd)) {
                val se = elementEnd(trackPosEnd, e)
                if (se <= subOff) break
                // CueTime
                if (trackPosEnd.positionMs == 179L) {
                    // A repeated CueTime overwrites the earlier one; a -1 from readUnsigned drops
                    // the point at the time < 0 check.
                    time = readUnsigned(window, trackPosEnd)
                // CueTrackPositions
                } else if (trackPosEnd.positionMs == 183L) {
                    // clusterPos receives the CueDuration value, or stays -1 when absent.
                    var trackPos = -1L; var clusterPos = -1L
                    var fieldOff = trackPosEnd.index
                    while (fieldOff < se && readElement(window, fieldOff, field)) {
                        val fe = elementEnd(field, se)
                        if (fe <= fieldOff) break
                        when (field.positionMs) {
                            // CueTrack
                            247L -> trackPos = readUnsigned(window, field)
                            // CueDuration
                            178L -> clusterPos = readUnsigned(window, field)
                        }
                        fieldOff = fe
                    }
                    var trackIndex = -1
                    // Linear search over the wanted tracks; the first matching index wins, and a
                    // CueTrack of 0 or a missing one matches nothing.
                    if (trackPos > 0) for (ti in wantedByTrack.indices) if (wantedByTrack[ti] == trackPos) { trackIndex = ti; break }
                    if (trackIndex >= 0) {
                        // Both scratch arrays grow together by doubling, e.g. 4 to 8, so slot j in
                        // each always describes the same CueTrackPositions.
                        if (pointTracks == pointTrackNumbers.size) {
                            val grown = pointTracks * 2
                            pointTrackNumbers = pointTrackNumbers.copyOf(grown)
                            pointTrackPositionBytes = pointTrackPositionBytes.copyOf(grown)
                        }
                        pointTrackNumbers[pointTracks] = trackIndex
                        pointTrackPositionBytes[pointTracks] = clusterPos
                        pointTracks++
                    }
                }
                subOff = se
            }
            // CuePoints with no CueTime or no wanted track add nothing.
            if (pointTracks == 0 || time < 0) { off = e; continue }

            // Convert time once; it is the same for every matching track.
            val timeMs = scaleTimestamp(time, timestampScale)
            // scaleTimestamp returns -1 on overflow, which drops the whole point.
            if (timeMs < 0) { off = e; continue }
            for (j in 0 until pointTracks) {
                val cand = pointTrackPositionBytes[j]
                // The duration uses the same scale, e.g. CueDuration 40 with TimestampScale
                // 100,000 gives 4 ms; zero, missing or overflowing durations become -1, meaning no
                // duration.
                val clusterPositionMs = if (cand > 0) scaleTimestamp(cand, timestampScale) else -1L
                val first = firstByTrack[pointTrackNumbers[j]]
                val cand2 = if (clusterPositionMs > 0) clusterPositionMs else -1L
                // A full buffer doubles both arrays, e.g. 256 to 512 slots, keeping starts and
                // ends index-aligned.
                if (first.count == (first.starts as LongArray).size) {
                    val grown = first.count * 2
                    first.starts = (first.starts as LongArray).copyOf(grown)
                    first.ends = (first.ends as LongArray).copyOf(first.count * 2)
                }
                // Any start smaller than the previous one marks the track for the sort below;
                // equal starts keep it sorted.
                if (first.count > 0 && timeMs < (first.starts as LongArray)[first.count - 1]) first.sorted = false
                (first.starts as LongArray)[first.count] = timeMs
                (first.ends as LongArray)[first.count] = cand2
                first.count += 1
            }
            off = e
        }

        // Capacity only; the output can hold more lists than tracks because PGS tracks add a
        // second list.
        val tracksOut = ArrayList<List<TimedCue>>(timedTracks.size + 2)
        for (i in wantedByTrack.indices) {
            val first = firstByTrack[i]
            if (first.count == 0) continue
            if (!first.sorted) {
                // Sorts an index permutation rather than the arrays, so each end stays with its
                // start; sortedWith is stable, so equal starts keep their insertion order.
                val order = (0 until first.count).sortedWith(compareBy { (first.starts as LongArray)[it] })
                val sortedStarts = LongArray(first.count) { (first.starts as LongArray)[order[it]] }
                val sortedEnds = LongArray(first.count) { (first.ends as LongArray)[order[it]] }
                first.starts = sortedStarts; first.ends = sortedEnds; first.sorted = true
            }
            // Raw timings first; a cue without a duration ends at the next
            // start (clamped to 400..4000 ms) or after 2000 ms.
            val cueStarts = first.starts as LongArray
            val cueEnds = first.ends as LongArray
            val rawCues = ArrayList<TimedCue>(first.count)
            for (j in 0 until first.count) {
                val timeMs = cueStarts[j]
                val rawClusterPositionMs = cueEnds[j]
                // Example: starts 1000 and 1200 with no durations give a gap of 200, raised to
                // 400, so TimedCue(1000, 1400). A last cue without a duration gets 2000 ms, and a
                // positive duration d gives start + d.
                val realEnd = if (rawClusterPositionMs > 0) {
                    rawClusterPositionMs
                } else {
                    if (j + 1 < first.count) (cueStarts[j + 1] - timeMs).coerceIn(400L, 4000L) else 2000L
                }
                rawCues.add(TimedCue(timeMs, realEnd + timeMs))
            }
            tracksOut.add(rawCues)

            // PGS tracks with enough cues also get a list where starts that
            // are 80..8000 ms apart are paired into one range.
            if (timedTracks[i].isActive && first.count >= 8) {
                val starts = first.starts as LongArray
                val clusterPositionMs = first.ends as LongArray
                val derived = ArrayList<TimedCue>(first.count / 2 + 1)
                var j = 0
                // Example: starts 1000, 3000 and 20000 with no durations give (1000, 3000), since
                // the gap 2000 is within 80..8000. j then skips to 20000, which has no successor
                // and gets (20000, 22000). Both ends of a pair come from starts, so the second
                // cue's duration is not used.
                while (j < first.count) {
                    val timeMs = starts[j]
                    val nextMs = if (j + 1 < first.count) starts[j + 1] - timeMs else -1L
                    if (nextMs in 80..8000) {
                        derived.add(TimedCue(timeMs, starts[j + 1]))
                        j += 2
                        continue
                    }
                    val realEnd = if (clusterPositionMs[j] > 0) {
                        clusterPositionMs[j]
                    } else {
                        2000L
                    }
                    derived.add(TimedCue(timeMs, timeMs + realEnd))
                    j++
                }
                tracksOut.add(derived)
            }
        }
        // Null rather than an empty list when no wanted track collected any cue.
        return tracksOut.takeIf { it.isNotEmpty() }
    }

    /**
     * Feeds the smaller positive one of two rate samples into the bandwidth
     * estimate; a null or non-positive first sample is ignored.
     */
    @Synchronized
    fun updateBandwidthEstimate(primaryRate: Long?, secondaryRate: Long?) {
        // Missing or non-positive samples become Long.MAX_VALUE, so minOf picks the other one,
        // e.g. (null, 3,000,000) records 3,000,000; when both are missing, nothing is recorded.
        val primary = primaryRate?.takeIf { it > 0 } ?: Long.MAX_VALUE
        // A null or non-positive secondaryRate is ignored like the primary.
        val secondary = secondaryRate?.takeIf { it > 0 } ?: Long.MAX_VALUE
        val min = minOf(primary, secondary)
        if (min == Long.MAX_VALUE) return
        recordBandwidth(min)
    }

    companion object {
        /**
         * instance and sharedInstance are distinct objects, while the bandwidth fields below are
         * common to every EbmlParser.
         */
        val instance = EbmlParser()

        fun elementEnd(position: PlaybackPosition, limit: Int): Int {
            // The sum is done in Long so a large declared size cannot overflow Int. Example: index
            // 10, size 5 and limit 20 give 15, while size -1 (unknown) or an end past limit gives
            // -1.
            val nextPosition = position.index.toLong() + position.lastSeenMs
            if (position.lastSeenMs < 0 || nextPosition > limit) return -1
            return nextPosition.toInt()
        }

        fun readElement(bytes: ByteArray, off: Int, position: PlaybackPosition): Boolean {
            if (off !in bytes.indices) return false
            val aLength = bytes[off].toInt() and 0xFF
            if (aLength == 0) return false
            // The ID length comes from the first byte's leading zeros: numberOfLeadingZeros of a
            // byte-range Int is 24 for 0x80..0xFF, so 1 for 0x80..0xFF, 2 for 0x40..0x7F, and so
            // on up to 4; longer IDs and a zero byte are rejected.
            val aSize = Integer.numberOfLeadingZeros(aLength) - 23
            if (aSize > 4 || off + aSize >= bytes.size) return false
            // The ID keeps its length-marker bits, which is why loadCues compares against full ID
            // values.
            var aId = aLength.toLong()
            for (i in off + 1 until off + aSize) aId = (aId shl 8) or (bytes[i].toLong() and 0xFF)

            val sizeLength = bytes[off + aSize].toInt() and 0xFF
            if (sizeLength == 0) return false
            val aLength1 = Integer.numberOfLeadingZeros(sizeLength) - 23
            val sizeStart = off + aSize + aLength1
            if (sizeStart > bytes.size) return false
            // The size's marker bit is masked off, e.g. byte 0x81 has length 1 and size 0x81 and
            // 0x7F = 1.
            var aSize1 = (sizeLength and (0xFF ushr aLength1)).toLong()
            for (i in off + aSize + 1 until sizeStart) aSize1 = (aSize1 shl 8) or (bytes[i].toLong() and 0xFF)

            position.positionMs = aId
            position.index = sizeStart
            // A size with all value bits set means unknown, e.g. a single byte 0xFF gives 127 = (1
            // shl 7) - 1. It is stored as -1, so elementEnd and readUnsigned reject it.
            position.lastSeenMs = if (aSize1 == (1L shl (7 * aLength1)) - 1) -1 else aSize1
            return true
        }

        /** Big-endian unsigned integer of an element's declared size (<= 8 bytes). */
        fun readUnsigned(bytes: ByteArray, position: PlaybackPosition): Long {
            // Unknown sizes (-1) and sizes over 8 bytes return -1; a zero-size element reads as 0.
            if (position.lastSeenMs !in 0..8L) return -1
            val end = position.index + position.lastSeenMs.toInt()
            if (end > bytes.size) return -1
            var value = 0L
            for (i in position.index until end) value = (value shl 8) or (bytes[i].toLong() and 0xFF)
            return value
        }

        fun scaleTimestamp(value: Long, timestampScale: Long): Long {
            if (value < 0 || timestampScale <= 0) return -1
            if (timestampScale == 1_000_000L) return value
            // Guards value * timestampScale against Long overflow. Example: value 1500 with scale
            // 100,000 gives 150 ms, and a scale of 1,000,000 returns the value unchanged.
            return if (value <= Long.MAX_VALUE / timestampScale) {
                value * timestampScale / 1_000_000L
            } else {
                -1L
            }
        }

        /**
         * Starts at 15,000,000 and is recomputed from estimatedRate on each recordBandwidth call.
         */
        @Volatile var bandwidthEstimate = 15_000_000L
        var sampleCount = 0
        var estimatedRate = 15_000_000.0

        @Synchronized
        fun recordBandwidth(observedRateRaw: Long) {
            // Each sample is clamped, then blended into an exponential moving average whose weight
            // depends on the sample count and on the direction of the change.
            val observedRate = observedRateRaw.coerceIn(1_000_000L, 220_000_000L)
            val spike = observedRate < (maxOf(bandwidthEstimate, 1_000_000L) / 6.0).toLong()
            // Example: past six samples with an estimate of 15,000,000, an observed 2,000,000 is
            // below a sixth (2,500,000). So alpha is 0.08, giving 0.92 × 15,000,000 + 0.08 ×
            // 2,000,000 = 13,960,000.
            val alpha = when {
                sampleCount < 6 -> 0.3
                spike -> 0.08
                observedRate >= estimatedRate -> 0.3
                else -> 0.10
            }
            sampleCount += 1
            estimatedRate = (1.0 - alpha) * estimatedRate + alpha * observedRate
            bandwidthEstimate = estimatedRate.toLong()
        }

        val defaultCacheSize: Int
            get() {
                // A share of the max heap: 55% up to 256 MiB, 65% above,
                // at least 50 MiB.
                val maxHeap = Runtime.getRuntime().maxMemory()
                // Example: a 512 MiB heap takes 65%, about 333 MiB, while a 64 MiB heap gives 35.2
                // MiB, which is raised to 50 MiB (52,428,800 bytes).
                val cacheFraction = if (maxHeap <= 256L * 1024 * 1024) 0.55 else 0.65
                return (maxHeap * cacheFraction).toLong()
                    .coerceAtLeast(52_428_800L)
                    .coerceAtMost(Int.MAX_VALUE.toLong())
                    .toInt()
            }

        val sharedInstance = EbmlParser()
    }
}
