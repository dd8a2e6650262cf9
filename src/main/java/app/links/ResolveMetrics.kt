package app.links

/**
 * What one resolve session did, logged when it ends: its time, attempts started, the winner's
 * 1-based rank (null when none won or its link left the list), failed attempts and attempts still
 * running at the end.
 */
data class ResolveMetrics(
    val durationMs: Long,
    val attempts: Int,
    val winnerRank: Int?,
    val failures: Int,
    val stillRunning: Int,
)
