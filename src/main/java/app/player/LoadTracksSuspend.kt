/*
 * Recomputes the shown track list from the source list, a stored sync alignment and a user delay,
 * and writes the result to resultState; any real rescaling runs on Dispatchers.Default.
 */
package app.player

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadTracksSuspend(
    private val tracksState: MutableState<List<Any?>>,
    private val correctionState: MutableState<SubtitleSyncAlignment?>,
    private val delayState: MutableState<Long>,
    private val resultState: MutableState<List<Any?>>,
) {
    suspend operator fun invoke() {
        val source: List<Any?> = tracksState.value
        val alignment = correctionState.value
        val scale: Double? = (alignment)?.scale
        val offsetMs: Long? = (alignment)?.offsetMs
        // Segments are only rebuilt when a non-identity scale or offset applies.
        val scaleFactor = scale ?: 1.0
        // The alignment offset and the user delay add together, so 1200 ms plus -200 ms gives 1000
        // ms; a missing alignment contributes 0 ms and a scale of 1.0.
        val totalOffsetMs = (offsetMs ?: 0L) + (delayState.value)
        val output =
            if (source.isEmpty() || (scaleFactor == 1.0 && totalOffsetMs == 0L)) {
                source
            } else {
                withContext(Dispatchers.Default) { ScaleSegmentsCoroutine(source, scaleFactor, totalOffsetMs).invoke() }
            }
        resultState.value = output
    }
}
