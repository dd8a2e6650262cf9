/*
 * Forwards each bandwidth sample's bitrate to MkvIndexReader with null as the first argument,
 * discarding the elapsed time and byte count.
 */
package app.player;

import androidx.media3.exoplayer.upstream.BandwidthMeter;

public final class PlaybackBandwidthListener implements BandwidthMeter.EventListener {

    @Override
    public final void onBandwidthSample(int elapsedMs, long bytes, long bitrate) {
        MkvIndexReader.INSTANCE.updateBandwidth(null, bitrate);
    }
}
