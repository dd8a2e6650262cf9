package app.player

import androidx.media3.common.C
import androidx.media3.common.DataReader
import androidx.media3.common.Format
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.extractor.TrackOutput
import java.io.EOFException

/** TrackOutput that collects sample timestamps without touching MediaCodec. */
class TimestampTrackOutput(
    private val callback: (Format) -> Unit,
    private val timestamps: ArrayList<Long>
) : TrackOutput {
    override fun format(format: Format) { callback.invoke(format) }
    /**
     * Bytes are drained through the shared probe scratch buffer, at most its size per read.
     * Reading stops early at end of input, and the count consumed is returned. If end of input
     * comes before any byte is read, the end-of-input marker is returned when allowed, else EOFException is thrown.
     */
    override fun sampleData(input: DataReader, length: Int, allowEndOfInput: Boolean): Int {
        var r = length
        while (r > 0) {
            val bytesRead = input.read(MediaProbe.scratchBuffer, 0, minOf(r, MediaProbe.scratchBuffer.size))
            if (bytesRead == C.RESULT_END_OF_INPUT || bytesRead <= 0) {
                if (r == length && bytesRead == C.RESULT_END_OF_INPUT) {
                    if (allowEndOfInput) return C.RESULT_END_OF_INPUT
                    throw EOFException()
                }
                break
            }
            r -= bytesRead
        }
        return length - r
    }
    override fun sampleData(input: ParsableByteArray, length: Int) { input.skipBytes(length) }
    /**
     * Only the timestamp is kept. Size, flags and crypto data are ignored.
     */
    override fun sampleMetadata(timeUs: Long, flags: Int, size: Int, offset: Int, cryptoData: TrackOutput.CryptoData?) { timestamps.add(timeUs) }
    override fun sampleData(input: DataReader, length: Int, allowEndOfInput: Boolean, sampleDataPart: Int): Int { var r = length; while (r > 0) { val n = input.read(MediaProbe.scratchBuffer, 0, minOf(r, MediaProbe.scratchBuffer.size)); if (n == C.RESULT_END_OF_INPUT || n <= 0) break; r -= n }; return length - r }
    override fun sampleData(input: ParsableByteArray, length: Int, sampleDataPart: Int) { input.skipBytes(length) }
}
