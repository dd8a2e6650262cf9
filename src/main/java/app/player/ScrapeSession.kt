/*
 * Collects sample timestamps from the first track of type 2 that an extractor opens and records
 * that track's first format. All other tracks are discarded.
 */
package app.player

import androidx.media3.common.Format
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.SeekMap
import androidx.media3.extractor.TrackOutput

class ScrapeSession : ExtractorOutput {
    val samples: ArrayList<Long> = ArrayList(140)

    @Volatile
    var format: Format? = null
    var trackCreated: Boolean = false

    override fun track(
        p0: Int,
        p1: Int,
    ): TrackOutput {
        // Only the first request for type 2 gets the recording output; later type-2 tracks go to
        // the discarding output.
        if (p1 == 2 && !trackCreated) {
            trackCreated = true
            val fragment = samples
            // The callback keeps only the first format it receives.
            return TimestampTrackOutput({ f -> if (format == null) format = f }, fragment)
        }
        return DiscardingTrackOutput
    }

    override fun seekMap(p0: SeekMap) {}

    override fun endTracks() {}
}
