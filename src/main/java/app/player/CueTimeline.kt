package app.player

/**
 * Per-track accumulator of EbmlParser's Cues pass: cue starts and raw durations in parallel
 * arrays (grown by doubling), the number used, and whether the starts arrived in order.
 */
class CueTimeline {
    var starts: LongArray = LongArray(0)
    var ends: LongArray = LongArray(0)
    var count: Int = 0
    var sorted: Boolean = true
}
