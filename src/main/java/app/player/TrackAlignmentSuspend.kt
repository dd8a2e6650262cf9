/*
 * Estimates the time offset and speed scale that best align a list of cue timings with one or more
 * reference cue tracks, or returns null when no confident match exists. For each candidate scale
 * from NalUnitUtils.WEIGHTS it builds 500 ms occupancy bitmaps and correlates them over ±360
 * windows against each reference, then refines the top peak with 100 ms bitmaps within ±1.5 s.
 * Candidates must clear activity, score and peak-separation thresholds, and the highest fine score
 * wins, with separation breaking ties.
 */
package app.player

import app.json.MathUtils
import kotlin.math.abs

class TrackAlignmentSuspend(
    private val referenceTracks: List<List<TimedCue>>,
    private val tracks: List<CueEntry>,
) {
    suspend operator fun invoke(): SubtitleSyncAlignment? {
        val targetSegments =
            NalUnitUtils
                .buildSegments(tracks.map { TimedCue(it.startMs, it.endMs) })
                .takeIf { NalUnitUtils.isValid(it) }
                ?: return null

        // No usable reference tracks means there is nothing meaningful to align against.
        val references =
            referenceTracks.mapNotNull { entries ->
                NalUnitUtils
                    .buildSegments(entries)
                    .takeIf { NalUnitUtils.isValid(it) }
            }
        if (references.isEmpty()) return null

        var referenceHorizonMs = 0L
        for (reference in references) {
            referenceHorizonMs = maxOf(referenceHorizonMs, reference.last().startMs)
        }
        val scales = NalUnitUtils.WEIGHTS
        var scaleLimit = 1.0
        // Only the first seven weights are used, both here and in the search loop; scaleLimit
        // starts at 1.0, so it never falls below the identity scale.
        for (scaleIndex in 0 until 7) {
            scaleLimit = maxOf(scaleLimit, scales[scaleIndex])
        }
        // Coverage horizon = worst-case scaled duration + 8s margin.
        val horizonMs = maxOf(referenceHorizonMs, (targetSegments.last().startMs * scaleLimit).toLong()) + 8_000L

        // Each size gives one slot per window plus slack, so a 60,000 ms horizon yields 123 coarse
        // slots and 603 fine slots.
        val coarseSize = ((horizonMs + 500) / 500).toInt() + 2
        val fineSize = ((horizonMs + 100) / 100).toInt() + 2

        val referenceBitmaps: Array<LongArray> =
            Array(references.size) {
                NalUnitUtils.bitmap(entries = references[it], scale = 1.0, windowSizeMs = 500, bitmapSize = coarseSize)
            }
        // Fine reference bitmaps are built lazily for each reference and reused across scales.
        val fineReferenceBitmaps = arrayOfNulls<LongArray>(references.size)

        // Scores for every coarse shift from -360 to +360 windows.
        val scores = IntArray(721)
        // Holds indices into scores for the secondary peaks found for the current reference.
        val peaks = IntArray(3)
        var best: AlignmentCandidate? = null

        for (scaleIndex in 0 until 7) {
            val currentBest = best
            // If the first scale alone produced a candidate with a score of at least 0.75 and
            // support of at least 0.15, the remaining scales are skipped; this check runs only
            // once.
            if (scaleIndex == 1 && currentBest != null && currentBest.score >= 0.75 && currentBest.support >= 0.15) break
            val scale = scales[scaleIndex]
            val scaledBitmap =
                NalUnitUtils.bitmap(
                    entries = targetSegments,
                    scale = scale,
                    windowSizeMs = 500,
                    bitmapSize = coarseSize,
                )
            val activeCount = scaledBitmap.sumOf { java.lang.Long.bitCount(it) }
            // Fewer than 40 active 500 ms windows is too sparse to correlate at this scale.
            if (activeCount < 40) continue

            var fineTarget: LongArray? = null
            var activeFineCount = 0

            for (referenceIndex in references.indices) {
                val referenceBitmap = referenceBitmaps[referenceIndex]
                var previousIndex = -1
                var previousPeak = 0

                for (index in 0 until 721) {
                    val candidateWidth = index - 360
                    val score =
                        NalUnitUtils.correlate(
                            reference = referenceBitmap,
                            target = scaledBitmap,
                            shift = candidateWidth,
                        )
                    scores[index] = score
                    // Ties keep the shift closer to zero, so among equal scores the smaller offset
                    // wins.
                    if (score > previousPeak || (score == previousPeak && previousIndex >= 0 && abs(candidateWidth) < abs(previousIndex - 360))) {
                        previousPeak = score
                        previousIndex = index
                    }
                }
                // The main peak must match at least 30% of the active target windows, for example
                // 60 of 200.
                if (previousIndex < 0 || scores[previousIndex].toDouble() / activeCount < 0.3) continue

                // Up to three secondary peaks, each at least 6 windows from the main peak and from each other.
                var peakCount = 0
                while (peakCount < 3) {
                    var candidateIndex = -1
                    var candidateScore = 0
                    for (score in scores.indices) {
                        val scoreValue = scores[score]
                        if (scoreValue <= candidateScore) continue
                        if (abs(score - previousIndex) < 6) continue
                        var distinct = true
                        for (existingIndex in 0 until peakCount) {
                            if (abs(score - peaks[existingIndex]) < 6) {
                                distinct = false
                                break
                            }
                        }
                        if (!distinct) continue
                        candidateScore = scoreValue
                        candidateIndex = score
                    }
                    if (candidateIndex < 0) break
                    peaks[peakCount] = candidateIndex
                    peakCount++
                }

                // The fine target bitmap is built once per scale, on first need.
                val resolvedFineTarget =
                    fineTarget ?: NalUnitUtils.bitmap(entries = targetSegments, scale = scale, windowSizeMs = 100, bitmapSize = fineSize).also {
                        fineTarget = it
                        activeFineCount = it.sumOf { word -> java.lang.Long.bitCount(word) }
                    }
                // Because fineTarget is created once per scale, activeFineCount also persists, and
                // fewer than 200 active 100 ms windows skips every reference at this scale.
                if (activeFineCount < 200) continue
                val resolvedFineReference =
                    fineReferenceBitmaps[referenceIndex]
                        ?: NalUnitUtils.bitmap(entries = references[referenceIndex], scale = 1.0, windowSizeMs = 100, bitmapSize = fineSize).also { fineReferenceBitmaps[referenceIndex] = it }

                // The coarse peak index maps to milliseconds, so index 364 means +4 windows or
                // +2000 ms; the fine search spans ±1500 ms around it in 100 ms steps, clamped to
                // ±180 s.
                val centerMs = (previousIndex - 360) * 500L
                val rangeStart = (MathUtils.clamp(centerMs - 1_500L, -180_000L, 180_000L) / 100L).toInt()
                val rangeEnd = (MathUtils.clamp(centerMs + 1_500L, -180_000L, 180_000L) / 100L).toInt()

                var fineWidth = 0
                var fineScore = 0
                for (candidateWidth in rangeStart..rangeEnd) {
                    val score = NalUnitUtils.correlate(reference = resolvedFineReference, target = resolvedFineTarget, shift = candidateWidth)
                    // As in the coarse pass, the fine shift nearest zero wins a tie.
                    if (score > fineScore || (score == fineScore && abs(candidateWidth) < abs(fineWidth))) {
                        fineScore = score
                        fineWidth = candidateWidth
                    }
                }
                if (fineScore <= 0) continue

                // Records the best fine score near each secondary peak while ignoring shifts
                // within 3 s of the chosen fine shift, which measures how far the winner stands
                // out.
                var separationPeak = 0
                for (peakIndex in 0 until peakCount) {
                    val peakCenter = (peaks[peakIndex] - 360) * 500L
                    val peakStart = (MathUtils.clamp(peakCenter - 500L, -180_000L, 180_000L) / 100L).toInt()
                    val peakEnd = (MathUtils.clamp(peakCenter + 500L, -180_000L, 180_000L) / 100L).toInt()
                    for (candidateWidth in peakStart..peakEnd) {
                        if (abs(candidateWidth - fineWidth) < 30) continue
                        val score = NalUnitUtils.correlate(reference = resolvedFineReference, target = resolvedFineTarget, shift = candidateWidth)
                        if (score > separationPeak) {
                            separationPeak = score
                        }
                    }
                }

                val fineCount = activeFineCount.toDouble()
                // Without secondary peaks the separation is 1.0; otherwise it is the winning
                // margin per active fine window, so (300 - 240) / 500 = 0.12 passes the 0.08
                // floor.
                val separation = if (peakCount == 0) 1.0 else (fineScore - separationPeak) / fineCount
                if (separation < 0.08) continue

                val score = fineScore / fineCount
                val candidate =
                    AlignmentCandidate(
                        offsetMs = fineWidth * 100L,
                        scale = scale,
                        score = score,
                        support = separation,
                    )
                val previousBest = best
                // A higher score wins, and equal scores fall back to the larger separation.
                if (previousBest == null || score > previousBest.score || (score == previousBest.score && separation > previousBest.support)) {
                    best = candidate
                }
            }
        }

        val finalCandidate = best ?: return null
        // Results scoring under 0.58 are rejected, and scales within 0.0015 of 1.0 snap to exactly
        // 1.0, so near-identity matches report no rescaling.
        if (finalCandidate.score < 0.58) return null
        return SubtitleSyncAlignment(
            finalCandidate.offsetMs,
            if (abs(finalCandidate.scale - 1.0) <= 0.0015) 1.0 else finalCandidate.scale,
        )
    }
}
