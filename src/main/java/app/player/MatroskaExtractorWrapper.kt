package app.player

import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorInput
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.PositionHolder
import androidx.media3.extractor.mkv.MatroskaExtractor

/**
 * Wraps MatroskaExtractor only to route its output through DoviExtractorOutput with config. Every
 * other call goes straight to the delegate.
 */
internal class MatroskaExtractorWrapper(private val config: DolbyVisionMode) : Extractor {
    private val delegate = MatroskaExtractor()

    override fun init(output: ExtractorOutput) {
        delegate.init(DoviExtractorOutput(output, config))
    }

    override fun read(input: ExtractorInput, seekPosition: PositionHolder): Int = delegate.read(input, seekPosition)

    override fun release() = delegate.release()

    override fun seek(position: Long, timeUs: Long) = delegate.seek(position, timeUs)

    override fun sniff(input: ExtractorInput): Boolean = delegate.sniff(input)
}
