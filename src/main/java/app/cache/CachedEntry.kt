package app.cache

/**
 * One cached value with the key it was read for and the elapsed-realtime millis of the read, so a
 * reader can check both before reusing it.
 */
data class CachedEntry(
    val key: String,
    val timestampMs: Long,
    val value: Any?,
)
