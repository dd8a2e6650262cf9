/*
 * Turns interleaved PCM with any channel count into two-channel PCM with the same encoding and
 * sample rate, as a Media3 audio processor. onConfigure accepts only 16-bit integer and float
 * input, records the channel count and format, and fills the left and right gain tables.
 * queueInput then reads whole frames, mixes each one into a single left and a single right value
 * with those gains, and writes them to a new output buffer. Every output frame is scaled down if
 * it exceeds full scale, boosted toward 0.85 and clamped. onConfigure must run before queueInput,
 * because the gain tables are only assigned there.
 */
package app.player

import androidx.media3.common.audio.AudioProcessor
import androidx.media3.common.audio.BaseAudioProcessor
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

// Downmixes multichannel 16-bit or float PCM to stereo and normalizes the peak level.
class ChannelDownmixProcessor : BaseAudioProcessor() {
    /**
     * Samples per input frame; set by onConfigure and zeroed by onReset.
     */
    var channelCount: Int = 0

    /**
     * Chooses between the float path and the 16-bit path in queueInput.
     */
    var isFloatInput: Boolean = false

    // Per-channel gains into the left and right output channels.
    lateinit var leftGains: FloatArray

    /**
     * Indexed like leftGains; both hold one entry per input channel.
     */
    lateinit var rightGains: FloatArray

    @Throws(AudioProcessor.UnhandledAudioFormatException::class)
    public override fun onConfigure(inputAudioFormat: AudioProcessor.AudioFormat): AudioProcessor.AudioFormat {
        val encoding: Int = inputAudioFormat.encoding
        // 2 and 4 are the Android encoding constants for 16-bit and float PCM; any other encoding
        // is refused by throwing.
        if (encoding != 2 && encoding != 4) {
            throw AudioProcessor.UnhandledAudioFormatException(inputAudioFormat)
        }
        this.channelCount = inputAudioFormat.channelCount
        this.isFloatInput = encoding == 4
        val leftGains = FloatArray(this.channelCount)
        val rightGains = FloatArray(this.channelCount)
        // Channel 0 goes only left, 1 only right, 2 to both at 0.707 and 3 to both at 0.05. From 4
        // on, even indices go left and odd ones right at 0.707, so with six channels index 4 goes
        // left and index 5 goes right.
        for (i in 0 until this.channelCount) {
            when (i) {
                0 -> {
                    leftGains[i] = 1.0f
                    rightGains[i] = 0.0f
                }
                1 -> {
                    leftGains[i] = 0.0f
                    rightGains[i] = 1.0f
                }
                2 -> {
                    leftGains[i] = 0.707f
                    rightGains[i] = 0.707f
                }
                3 -> {
                    leftGains[i] = 0.05f
                    rightGains[i] = 0.05f
                }
                else -> {
                    if ((i and 1) == 0) {
                        leftGains[i] = 0.707f
                        rightGains[i] = 0.0f
                    } else {
                        leftGains[i] = 0.0f
                        rightGains[i] = 0.707f
                    }
                }
            }
        }
        this.leftGains = leftGains
        this.rightGains = rightGains
        // Only the channel count changes; sample rate and encoding pass through unchanged.
        return AudioProcessor.AudioFormat(inputAudioFormat.sampleRate, 2, encoding)
    }

    public override fun onFlush() = Unit

    /**
     * The gain arrays are kept here; the next onConfigure replaces them.
     */
    public override fun onReset() {
        this.channelCount = 0
        this.isFloatInput = false
    }

    override fun queueInput(inputBuffer: ByteBuffer) {
        if (!inputBuffer.hasRemaining()) {
            return
        }
        inputBuffer.order(ByteOrder.nativeOrder())
        if (this.isFloatInput) {
            val frameSize = 4 * this.channelCount
            // Bytes after the last whole frame are left unread in the input buffer.
            val frameCount: Int = inputBuffer.remaining() / frameSize
            // Each output frame is two floats of 4 bytes.
            val outputBuffer: ByteBuffer = replaceOutputBuffer(frameCount * 8)
            outputBuffer.order(ByteOrder.nativeOrder())
            for (frame in 0 until frameCount) {
                var peakNormalized = 0f
                var rightPeakValue = 0f
                for (channel in 0 until this.channelCount) {
                    val sample = inputBuffer.getFloat()
                    peakNormalized += this.leftGains[channel] * sample
                    rightPeakValue += sample * this.rightGains[channel]
                }
                // If either side exceeds 1, both are divided by the larger magnitude, which keeps
                // their ratio: 1.6 and 0.8 become 1.0 and 0.5.
                val peak = max(abs(peakNormalized), abs(rightPeakValue))
                if (peak > 1.0f) {
                    peakNormalized /= peak
                    rightPeakValue /= peak
                }
                val scaledPeak = max(abs(peakNormalized), abs(rightPeakValue))
                if (scaledPeak > 0.0f) {
                    // The gain is 0.85 over the peak, held between 1 and 2, so quiet frames rise
                    // and loud ones are left alone. A peak of 0.5 gives a gain of 1.7 and ends at
                    // 0.85; a peak of 0.2 gives 2.0 and ends at 0.4; a peak of 1.0 gives 1.0.
                    val gain = (0.85f / scaledPeak).coerceIn(1.0f, 2.0f)
                    peakNormalized *= gain
                    rightPeakValue *= gain
                }
                outputBuffer.putFloat(max(-1.0f, min(1.0f, peakNormalized)))
                outputBuffer.putFloat(max(-1.0f, min(1.0f, rightPeakValue)))
            }
            // Flipping makes the written frames readable through getOutput.
            outputBuffer.flip()
        } else {
            val frameSize = 2 * this.channelCount
            val frameCount: Int = inputBuffer.remaining() / frameSize
            val outputBuffer: ByteBuffer = replaceOutputBuffer(frameCount * 4)
            outputBuffer.order(ByteOrder.nativeOrder())
            for (frame in 0 until frameCount) {
                var peakNormalized2 = 0f
                var rightPeakValue2 = 0f
                for (channel in 0 until this.channelCount) {
                    // Dividing by 32768 maps the short range onto -1 up to just under 1.
                    val sample = inputBuffer.getShort() / 32768.0f
                    peakNormalized2 += this.leftGains[channel] * sample
                    rightPeakValue2 += sample * this.rightGains[channel]
                }
                val peak = max(abs(peakNormalized2), abs(rightPeakValue2))
                if (peak > 1.0f) {
                    peakNormalized2 /= peak
                    rightPeakValue2 /= peak
                }
                val scaledPeak = max(abs(peakNormalized2), abs(rightPeakValue2))
                if (scaledPeak > 0.0f) {
                    val gain = (0.85f / scaledPeak).coerceIn(1.0f, 2.0f)
                    peakNormalized2 *= gain
                    rightPeakValue2 *= gain
                }
                val left = peakNormalized2.coerceIn(-1.0f, 1.0f)
                val right = rightPeakValue2.coerceIn(-1.0f, 1.0f)
                // Scaling by 32767 keeps +1.0 inside the short range; -1.0 becomes -32767.
                outputBuffer.putShort((left * 32767.0f).toInt().toShort())
                outputBuffer.putShort((right * 32767.0f).toInt().toShort())
            }
            outputBuffer.flip()
        }
    }
}
