package app.player

import kotlin.math.roundToLong

/**
 * Rescales subtitle segments: each cue's start and end are multiplied by [scale], then shifted by
 * [offsetMs]; times that would fall before 0 are clamped to 0. Items that are not cues pass through.
 */
class ScaleSegmentsCoroutine(
    private val source: List<Any?>,
    private val scale: Double,
    private val offsetMs: Long,
) : () -> List<Any?> {
    override fun invoke(): List<Any?> = source.map { item ->
        if (item is CueEntry) {
            val start = ((item.startMs * scale).roundToLong() + offsetMs).coerceAtLeast(0L)
            val end = ((item.endMs * scale).roundToLong() + offsetMs).coerceAtLeast(start)
            item.copy(startMs = start, endMs = end)
        } else {
            item
        }
    }
}
