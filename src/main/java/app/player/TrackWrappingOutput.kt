/*
 * Sits between an extractor and the real ExtractorOutput and forwards every call, with mode
 * deciding extra handling. In mode 0, video tracks (type 2) are wrapped in PlaybackItem with the
 * TrackWrapper state. In modes other than 0 and 1, the ProfileStore state is flagged when a seek
 * map arrives.
 */
package app.player

import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.SeekMap
import androidx.media3.extractor.TrackOutput

class TrackWrappingOutput(
    private val output: ExtractorOutput,
    private val state: Any,
    private val mode: Int
) : ExtractorOutput {

    override fun track(id: Int, type: Int): TrackOutput {
        val trackOutput = output.track(id, type)
        // The state cast happens only for mode 0 video tracks, so other modes may pass a different
        // state object.
        return when (mode) {
            0 -> {
                if (type == 2) {
                    PlaybackItem(trackOutput, state as TrackWrapper)
                } else {
                    trackOutput
                }
            }
            // Mode 1 (Dolby Vision) is DoviExtractorOutput.
            else -> trackOutput
        }
    }

    override fun endTracks() {
        output.endTracks()
    }

    override fun seekMap(seekMap: SeekMap) {
        when (mode) {
            0, 1 -> output.seekMap(seekMap)
            else -> {
                (state as ProfileStore).seekMapReceived = true
                // The flag is set before forwarding, so it is already true while the downstream
                // output handles the seek map.
                output.seekMap(seekMap)
            }
        }
    }
}
