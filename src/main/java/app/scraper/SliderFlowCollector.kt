/*
 * Forwards each drag step to the slider track. When the step leaves a tiny nonzero offset, it
 * animates that offset back to zero at the current step index.
 */
package app.scraper

import app.catalog.ScopedCallback
import app.gesture.DragEvent
import app.gesture.RowItemContent
import app.slider.SliderTrack
import kotlin.math.abs
import kotlinx.coroutines.launch

class SliderFlowCollector(val slider: SliderTrack, val state: SliderState) :
    RowItemContent {
    override suspend fun dragStep(
        dragEvent: DragEvent,
        f: Float,
    ): Float {
        val result = slider.dragBy(dragEvent, f, ScopedCallback(10, this, dragEvent)) as Float
        // Only nonzero offsets below 0.001 in size snap: 0.0005 animates to 0, while 0.5 or
        // exactly 0 is left alone.
        if (state.offset() != 0.0f && abs(state.offset().toDouble()) < 0.001) {
            // Small offset — snap back
            val l = state.stepIndex()
            // The snap-back coroutine is launched only when feedback can vibrate, but the
            // animation to zero runs either way.
            if (state.feedback.canVibrate()) {
                val scope = state.progressState.value.scope
                scope.launch(block = SnapBackCoroutine(state))
            }
            state.animateTo(0.0f, l, false)
        } else {
            state.offset()
        }
        return result
    }
}
