/*
 * Waits for the first initial-load item, then resets the owner's load state to a zero offset. It
 * then awaits initial batches until one is non-empty with every item settled. Finally it publishes
 * the offset between that batch's first item and the item awaited first.
 */
package app.scraper

import app.geometry.Offset
import app.gesture.RefreshSectionAction
import app.ui.callbacks.LinkBatchSource
import app.ui.callbacks.LinkFilter
import app.ui.callbacks.LinkItem
import app.ui.callbacks.LinkSourceState
import app.ui.callbacks.LoadMode

class LinkLoadCoroutine(private val owner: SliderState) :
    suspend (LinkSourceState) -> Unit {
    override suspend fun invoke(linkSourceState: LinkSourceState) {
        val first = RefreshSectionAction.awaitFirst(linkSourceState, false, LoadMode.Initial)
        // Set to zero first, so the state holds a zero offset while the loop waits for settled
        // batches.
        owner.loadState.value = Offset(0L)
        var last: LinkItem? = null
        // Wait for a batch whose items are all settled and take its first item
        while (last == null) {
            val batch = (linkSourceState as LinkBatchSource).awaitBatch(LoadMode.Initial)
            val items = batch.items
            if (items.isNotEmpty() && items.all { LinkFilter.isSettled(it) }) {
                last = items[0]
            }
        }
        // The settled item's position is passed first and the first awaited item's position
        // second.
        val offset = Offset.diff(last.position, first.position)
        owner.loadState.value = Offset(offset)
    }
}
