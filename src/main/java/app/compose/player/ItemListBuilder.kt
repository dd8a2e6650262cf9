/*
 * For one grid line, asks the prefetch scheduler to prepare each of the line's items with its
 * packed constraints, and returns the scheduler's handles in line order. The measure result is
 * read with snapshot observation turned off, so the read records no state dependency.
 */
package app.compose.player

import androidx.compose.runtime.snapshots.Snapshot
import app.layout.constraints.PackedConstraints
import java.util.ArrayList
import kotlin.jvm.internal.Ref

/**
 * Schedules prefetching of the items of one grid line, reading the state
 * without recording snapshot reads.
 */
class ItemListBuilder(val source: LazyListStateHolder) {

    fun buildItems(sectionIdx: Int): ArrayList<Any?> {
        val result = ArrayList<Any?>()
        val snap   = Snapshot.Companion
        val prev   = snap.currentThreadSnapshot
        val obsW   = prev?.readObserver
        // Observation is restored in finally, so even a failing lookup leaves the previous read
        // observer in place.
        val scope  = snap.makeCurrentNonObservable(prev)
        try {
            val measureResult = if (source.usePendingResult) {
                source.pendingResult
            } else {
                source.resultState.value as GridMeasureResult?
            }
            // If there is no measure result yet, the returned list is empty.
            if (measureResult != null) {
                val counter = Ref.IntRef()
                // One counter, starting at 1, is shared by the ComposeBlock of every item
                // scheduled for this line.
                counter.element = 1
                val kp      = measureResult.lineItemsProvider.invoke(sectionIdx) as List<*>
                val itemCnt = kp.size

                for (idx in 0 until itemCnt) {
                    val pair      = kp[idx] as Pair<*, *>
                    val scheduler = source.prefetchScheduler
                    val key       = (pair.first as Number).toInt()
                    val vals      = (pair.second as PackedConstraints).value

                    result.add(
                        scheduler.schedule(
                            key,
                            vals,
                            false,
                            ComposeBlock(null, counter, kp, sectionIdx, measureResult)
                        )
                    )
                }
            }
        } finally {
            snap.restoreNonObservable(prev, scope, obsW)
        }
        return result
    }
}
