/*
 * Wraps another Extractor so that its tracks are created through TrackWrappingOutput in mode 0,
 * which lets the TrackWrapper intercept type 2 (video) tracks. Sniffing, reading, seeking and
 * release go straight to the delegate.
 */
package app.player

import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorInput
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.PositionHolder
import java.io.EOFException

class TrackWrappingExtractor(
    private val delegate: Extractor,
    private val trackWrapper: TrackWrapper
) : Extractor {

    override fun init(output: ExtractorOutput) {
        // The wrapping must happen in init, before the delegate asks for any tracks, since it
        // requests them through this output.
        delegate.init(TrackWrappingOutput(output, trackWrapper, 0))
    }

    @Throws(EOFException::class)
    override fun sniff(input: ExtractorInput): Boolean = delegate.sniff(input)

    override fun read(input: ExtractorInput, seekPosition: PositionHolder): Int {
        return delegate.read(input, seekPosition)
    }

    override fun seek(position: Long, timeUs: Long) {
        delegate.seek(position, timeUs)
    }

    override fun release() {
        delegate.release()
    }
}
