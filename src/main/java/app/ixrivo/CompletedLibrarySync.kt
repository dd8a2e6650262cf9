/*
 * Holds a sync start time in milliseconds together with a lastSync string.
 */
package app.ixrivo

data class CompletedLibrarySync(
    val startedAtMs: Long,
    val lastSync: String
)
