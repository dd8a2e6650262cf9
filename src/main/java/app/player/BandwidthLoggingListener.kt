/*
 * Feeds bandwidth figures from ExoPlayer analytics into the shared MkvIndexReader state. On each
 * downstream format change it passes the track's declared bitrate along with the meter's current
 * estimate. On each completed load it computes that load's throughput and records it under the
 * MkvIndexReader lock.
 */
package app.player

import androidx.media3.common.Format
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter

/**
 * Analytics listener that passes the current track bitrate and the meter's estimate
 * to [MkvIndexReader], and records the throughput of each completed load.
 */
internal class BandwidthLoggingListener(
    private val bandwidthMeter: DefaultBandwidthMeter
) : AnalyticsListener {

    override fun onDownstreamFormatChanged(eventTime: AnalyticsListener.EventTime, mediaLoadData: MediaLoadData) {
        val trackFormat: Format? = mediaLoadData.trackFormat
        // Format.NO_VALUE (-1) and zero both become null, so only a real declared bitrate is
        // passed on.
        val bitrate = trackFormat?.bitrate?.toLong()?.takeIf { it > 0 }
        MkvIndexReader.updateBandwidth(bitrate, bandwidthMeter.bitrateEstimate)
    }

    override fun onLoadCompleted(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        val loadDuration = loadEventInfo.loadDurationMs
        val bytesLoaded = loadEventInfo.bytesLoaded
        if (loadDuration > 0 && bytesLoaded > 0) {
            // Converts bytes to bits per second: 1,000,000 bytes in 500 ms gives 1,000,000 * 8000
            // / 500 = 16,000,000 bps.
            val bitsPerSecond = (bytesLoaded * 8000L) / loadDuration
            synchronized(MkvIndexReader) {
                if (bitsPerSecond > 0) {
                    MkvIndexReader.recordBandwidth(bitsPerSecond)
                }
            }
        }
    }
}
