package app.player

import androidx.media3.common.text.Cue
import androidx.media3.extractor.text.SimpleSubtitleDecoder
import androidx.media3.extractor.text.Subtitle

/**
 * Decoder that accepts every sample and yields no cues, so a track whose format cannot be drawn
 * (VobSub bitmaps) can be selected without failing the renderer.
 */
class EmptySubtitleDecoder(name: String) : SimpleSubtitleDecoder(name) {
    override fun decode(data: ByteArray, length: Int, reset: Boolean): Subtitle = NoCues

    private object NoCues : Subtitle {
        override fun getNextEventTimeIndex(timeUs: Long): Int = -1
        override fun getEventTimeCount(): Int = 0
        override fun getEventTime(index: Int): Long = throw IndexOutOfBoundsException("no events: $index")
        override fun getCues(timeUs: Long): List<Cue> = emptyList()
    }
}
