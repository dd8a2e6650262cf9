package app.player

import android.net.Uri
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.mkv.MatroskaExtractor

/**
 * Extractors of the wrapped factory, with every Matroska extractor replaced by a
 * MatroskaExtractorWrapper, so video tracks go through DoviTrackOutput in conversionMode.
 */
class ProgressiveExtractorFactory(
    private val delegate: ExtractorsFactory,
    private val conversionMode: DolbyVisionMode,
) : ExtractorsFactory {
    override fun createExtractors(): Array<Extractor> = wrap(delegate.createExtractors())

    override fun createExtractors(uri: Uri, responseHeaders: Map<String, List<String>>): Array<Extractor> =
        wrap(delegate.createExtractors(uri, responseHeaders))

    private fun wrap(extractors: Array<Extractor>): Array<Extractor> =
        Array(extractors.size) { i ->
            val extractor = extractors[i]
            if (extractor is MatroskaExtractor) MatroskaExtractorWrapper(conversionMode) else extractor
        }
}
