package app.screens

import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.withFrameNanos
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Suppress("UNCHECKED_CAST")
private suspend fun FrameFlingEffect(flingScope: ScrollScope, scroller: ScrollController) {
    scroller.scrollOffset = 0f
    // The first frame only seeds the timestamp; no scrolling happens on it.
    var lastFrameNanos = withFrameNanos(ActionLambda2(0) as (Long) -> Long)

    while (true) {
        val frameNanos = withFrameNanos(ActionLambda2(0) as (Long) -> Long)
        val prev = lastFrameNanos
        lastFrameNanos = frameNanos
        // dt is in seconds, capped at 50 ms so a stalled frame can't jump far; for example,
        // 16,666,667 ns gives about 0.0167 s.
        val dt = ((frameNanos - prev) / 1_000_000_000f).coerceIn(0f, 0.05f)
        if (dt <= 0f) continue

        val stored = scroller.lastOffset
        val listState = scroller.state
        val layout = listState.layoutInfo
        val visibleItems = layout.visibleItemsInfo
        val n = visibleItems.size

        val slotDelta = when {
            n >= 2 -> visibleItems[1].offset - visibleItems[0].offset
            else -> 0
        }
        // Slot size is the gap between the first two visible items, cached in lastOffset.
        // Otherwise it uses the cached value, then the first item's size; zero means nothing is
        // laid out, so the loop stops.
        val slotPx = when {
            n >= 2 && slotDelta > 0 -> slotDelta.toFloat().also { scroller.lastOffset = it }
            stored > 0f -> stored

            else -> {
                val first = visibleItems.firstOrNull()
                if (first == null) 0f
                else if (first.size > 0) first.size.toFloat()
                else 0f
            }
        }
        if (slotPx <= 0f) return

        // Critically damped spring step (SmoothDamp) towards the target, in pixels.
        val targetPx = scroller.targetIndex * slotPx
        val startPx = listState.firstVisibleItemIndex * slotPx + listState.firstVisibleItemScrollOffset
        val endPx = scroller.endOffset * slotPx
        val smoothTime = scroller.startOffset
        // startOffset is the smooth time in seconds and must be above zero, or omega becomes
        // infinite.
        val omega = 2f / smoothTime
        val progress = omega * dt
        // 1/(1+x+0.48x²+0.235x³) approximates exp(-x) for the critically damped decay.
        val dampPerFrame = 1f / (0.235f * progress * progress * progress + (0.48f * progress * progress + (progress + 1f)))

        val maxDistPx = endPx * smoothTime
        // Limits the distance handled per step to endOffset slots per second times the smooth
        // time.
        val rawDiff = (startPx - targetPx).coerceIn(-maxDistPx, maxDistPx)
        val prevVelocity = scroller.scrollOffset
        val velocity = (omega * rawDiff + prevVelocity) * dt
        scroller.scrollOffset = (prevVelocity - omega * velocity) * dampPerFrame
        val nextPos = (rawDiff + velocity) * dampPerFrame + (startPx - rawDiff)

        // Past the target it snaps there and drops the velocity, so it can't oscillate.
        val overshot = (targetPx - startPx > 0f) == (nextPos > targetPx)
        val posPx = if (overshot) {
            scroller.scrollOffset = 0f
            targetPx
        } else {
            nextPos
        }

        val consumed = flingScope.scrollBy(posPx - startPx)
        // Within 3.5 px, it scrolls the exact remainder measured from the real list position, then
        // stops.
        if (abs(targetPx - posPx) <= 3.5f) {
            val remaining = targetPx - (listState.firstVisibleItemIndex * slotPx + listState.firstVisibleItemScrollOffset)
            if (abs(remaining) > 0.01f) flingScope.scrollBy(remaining)
            scroller.scrollOffset = 0f
            return
        }
        // A requested move that consumed nothing means the list hit an edge; stopping avoids
        // looping forever.
        if (abs(posPx - startPx) > 0.5f && abs(consumed) < 0.01f) {
            scroller.scrollOffset = 0f
            return
        }
    }
}

/**
 * The snap-scroll of the TV home's list (TVGridScreen, through FocusJob): FrameFlingEffect moves [state] frame by
 * frame until the item at [targetIndex] starts the list. The target may change while it runs; the run goes on
 * towards the new one.
 */
class ScrollController(val state: LazyListState) {
    var targetIndex: Int = 0

    /** The scroll's speed, in px a second. */
    var scrollOffset: Float = 0f

    /** The last slot size measured, in px. */
    var lastOffset: Float = 0f

    /** The smooth time, in seconds. */
    var startOffset: Float = 0.12f

    /** The highest speed, in slots a second. */
    var endOffset: Float = 40f

    private var job: Job? = null

    fun scrollTo(scope: CoroutineScope, index: Int) {
        targetIndex = index
        if (job?.isActive != true) job = scope.launch { state.scroll { FrameFlingEffect(this, this@ScrollController) } }
    }
}
