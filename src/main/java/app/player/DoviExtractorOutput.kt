package app.player

import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.SeekMap
import androidx.media3.extractor.TrackOutput

/**
 * ExtractorOutput that routes video tracks through DoviTrackOutput in [mode]; every other call
 * goes straight to [output]. This is TrackWrappingOutput's mode 1 (the one MatroskaExtractorWrapper
 * uses), moved into a class of its own: the other modes need classes from another version.
 */
class DoviExtractorOutput(
    private val output: ExtractorOutput,
    private val mode: DolbyVisionMode,
) : ExtractorOutput {
    override fun track(id: Int, type: Int): TrackOutput {
        val trackOutput = output.track(id, type)
        // Type 2 is C.TRACK_TYPE_VIDEO; other track types pass through unwrapped.
        return if (type == 2) DoviTrackOutput(trackOutput, mode) else trackOutput
    }

    override fun endTracks() {
        output.endTracks()
    }

    override fun seekMap(seekMap: SeekMap) {
        output.seekMap(seekMap)
    }
}
