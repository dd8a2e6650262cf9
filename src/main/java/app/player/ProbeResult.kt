/*
 * Pairs a probed format, which may be null, with a frame rate.
 */
package app.player

import androidx.media3.common.Format

data class ProbeResult(val format: Format?, val frameRate: Float)
