/*
 * Feeds the event flow of a form state into a snapshot state list, and suspends for as long as
 * collection runs.
 */
package app.animation

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.interaction.FormState
import app.interaction.Populater

/**
 * The source must also be a Populater, or the `as` cast in collect throws ClassCastException.
 */
private class SnapshotFlowCollector<T>(
    private val source: FormState,
    private val snapshotList: SnapshotStateList<T>
) {
    /** Collects the source's events into [snapshotList]. */
    suspend fun collect() {
        (source as Populater).events.collect(HttpClientHolder(snapshotList, 0))
    }
}
