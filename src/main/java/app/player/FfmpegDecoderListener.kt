/*
 * Watches the player's analytics events for audio decoder changes and hands the work to the
 * main-thread handler. It posts a FlagResetRunnable with both flag holders and argument 1 when an
 * audio decoder whose name starts with "ffmpeg" (in any case) is initialized. It posts one with
 * argument 0 whenever audio is disabled.
 */
package app.player

import android.os.Handler
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.analytics.AnalyticsListener
import java.util.concurrent.atomic.AtomicBoolean

internal class FfmpegDecoderListener(
    private val mainHandler: Handler,
    private val isFfmpegAudioRef: AtomicBoolean,
    private val isFfmpegAudioDecoder: MutableState<Boolean>
) : AnalyticsListener {
    override fun onAudioDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long
    ) {
        // Any other decoder posts nothing, so the last value stays until audio is disabled.
        if (!decoderName.startsWith("ffmpeg", ignoreCase = true)) return
        mainHandler.post(FlagResetRunnable(isFfmpegAudioRef, isFfmpegAudioDecoder, 1))
    }

    override fun onAudioDisabled(
        eventTime: AnalyticsListener.EventTime,
        decoderCounters: DecoderCounters
    ) {
        mainHandler.post(FlagResetRunnable(isFfmpegAudioRef, isFfmpegAudioDecoder, 0))
    }
}
