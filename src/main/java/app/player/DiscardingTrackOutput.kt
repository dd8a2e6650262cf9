package app.player

import androidx.media3.common.C
import androidx.media3.common.DataReader
import androidx.media3.common.Format
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.extractor.TrackOutput
import java.io.EOFException

/**
 * A sink that takes in formats, samples and metadata and keeps none of them.
 */
internal object DiscardingTrackOutput : TrackOutput {
    override fun format(format: Format) {}

    /**
     * Reads in chunks no bigger than the shared scratch buffer. For example, 10000 bytes with a
     * 4096-byte buffer take reads of 4096, 4096 and 1808. It stops on -1 or a zero read and
     * returns the bytes actually consumed, which can be fewer than length. At end of input with
     * nothing read it returns C.RESULT_END_OF_INPUT, or throws EOFException if that is not allowed.
     */
    override fun sampleData(input: DataReader, length: Int, allowEndOfInput: Boolean): Int {
        var remaining = length
        while (remaining > 0) {
            val readLen = minOf(remaining, MediaProbe.scratchBuffer.size)
            val read = input.read(MediaProbe.scratchBuffer, 0, readLen)
            if (read == -1 && remaining == length) return if (allowEndOfInput) C.RESULT_END_OF_INPUT else throw EOFException()
            if (read == -1) break
            if (read <= 0) break
            remaining -= read
        }
        return length - remaining
    }

    override fun sampleData(input: ParsableByteArray, length: Int) {
        input.skipBytes(length)
    }

    override fun sampleMetadata(timeUs: Long, flags: Int, size: Int, offset: Int, cryptoData: TrackOutput.CryptoData?) {}

    override fun sampleData(input: DataReader, length: Int, allowEndOfInput: Boolean, unused: Int): Int {
        var remaining = length
        while (remaining > 0) {
            val readLen = minOf(remaining, MediaProbe.scratchBuffer.size)
            val read = input.read(MediaProbe.scratchBuffer, 0, readLen)
            if (read == -1 && remaining == length) return if (allowEndOfInput) C.RESULT_END_OF_INPUT else throw EOFException()
            if (read == -1) break
            if (read <= 0) break
            remaining -= read
        }
        return length - remaining
    }

    override fun sampleData(input: ParsableByteArray, length: Int, unused: Int) {
        input.skipBytes(length)
    }
}
