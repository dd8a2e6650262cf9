/*
 * Keeps VobSub subtitles away from the default factory: such formats are reported as unsupported,
 * and a decoder request for them gets an EmptySubtitleDecoder. All other formats are passed to
 * SubtitleDecoderFactory.DEFAULT.
 */
package app.player

import androidx.media3.common.Format
import androidx.media3.exoplayer.text.SubtitleDecoderFactory
import androidx.media3.extractor.text.SubtitleDecoder

/**
 * Hands VobSub subtitle formats to a no-op decoder and everything else to the default factory.
 */
object VobSubPassthroughDecoderFactory : SubtitleDecoderFactory {

    private val defaultFactory: SubtitleDecoderFactory = SubtitleDecoderFactory.DEFAULT
    private val vobSubMimeTypes: List<String> =
        listOf("application/vobsub")

    @JvmStatic
    fun isVobSubFormat(format: Format): Boolean {
        val sampleMimeType = format.sampleMimeType ?: return false
        // Parameters after a semicolon are dropped and spaces are trimmed, so "application/vobsub;
        // x=1" matches. split always returns at least one element, so the elvis fallback is not
        // reached.
        val primaryMimeType = sampleMimeType.split(";").firstOrNull()?.trim() ?: sampleMimeType
        // The comparison is case-sensitive. A further path segment such as "application/vobsub/x"
        // also matches.
        return vobSubMimeTypes.any { mimeType ->
            primaryMimeType.equals(mimeType) || primaryMimeType.startsWith("$mimeType/")
        }
    }

    override fun createDecoder(format: Format): SubtitleDecoder {
        if (isVobSubFormat(format)) {
            return EmptySubtitleDecoder("NoOpSubtitleDecoder")
        }
        return defaultFactory.createDecoder(format)
    }

    override fun supportsFormat(format: Format): Boolean {
        if (isVobSubFormat(format)) {
            return false
        }
        return defaultFactory.supportsFormat(format)
    }
}
