package app.player

/**
 * A span of the playback timeline in milliseconds, half-open: [start] is inside, [end] is not
 * (PlaybackStateProvider's range test). MetadataLoader fills it for TV episodes.
 */
data class TimeRange(@JvmField val start: Long, @JvmField val end: Long)
