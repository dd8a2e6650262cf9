/*
 * Holds the start time of a completed library sync and the last-activities text recorded with it.
 */
package app.trakt2

data class CompletedLibrarySync(
    val startedAtMs: Long,
    val lastActivities: String,
)
