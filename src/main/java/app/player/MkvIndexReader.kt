package app.player

/**
 * Shared bandwidth figures for the current playback: the bandwidth meter's estimate, a running
 * average of completed loads and the bitrate of the playing track. PlayerFactory resets them for
 * each new player; writers lock on this object.
 */
object MkvIndexReader {
    @JvmStatic
    var averageBandwidthBps: Long = 15_000_000L

    @JvmStatic
    var bandwidthEstimateBps: Long = 15_000_000L

    @JvmStatic
    var sampleCount: Int = 0

    /** Bitrate of the track being played, or null when unknown. */
    @JvmStatic
    var trackBitrateBps: Long? = null

    /** Folds one measured load throughput into the running average. */
    @JvmStatic
    fun recordBandwidth(bitsPerSecond: Long) {
        synchronized(this) {
            sampleCount++
            averageBandwidthBps += (bitsPerSecond - averageBandwidthBps) / sampleCount
        }
    }

    /**
     * Takes a new meter estimate; a non-null track bitrate replaces the stored one, null keeps it.
     */
    @JvmStatic
    fun updateBandwidth(trackBitrate: Long?, estimateBps: Long) {
        synchronized(this) {
            if (trackBitrate != null) trackBitrateBps = trackBitrate
            if (estimateBps > 0L) bandwidthEstimateBps = estimateBps
        }
    }
}
