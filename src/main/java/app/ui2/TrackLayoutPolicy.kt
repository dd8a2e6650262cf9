/*
 * Measures either a full-size container or a slider-style pair of thumb and track. Kind 0 takes
 * the maximum constraints and lets ActionHandler place the children. Any other kind treats owner
 * as a MobileTab, measures the thumb first and shrinks the track by the thumb's size along the
 * orientation. It then positions the thumb by the tab's value fraction and writes the resulting
 * size back into the tab's state.
 */
package app.ui2

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.offset
import app.catalog.ActionHandler
import app.text.style.ItemState
import app.ui.compose.MobileTab
import app.util.TrackLines
import kotlin.math.max
import kotlin.math.roundToInt

class TrackLayoutPolicy(private val owner: Any, private val kind: Int) :
    MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult =
        when (kind) {
            0 -> {
                val maxW = constraints.maxWidth
                val maxH = constraints.maxHeight
                layout(maxW, maxH, emptyMap(), ActionHandler(10, measurables, this@TrackLayoutPolicy))
            }
            else -> measureTrack(measurables, constraints)
        }

    private fun MeasureScope.measureTrack(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // The thumb is measured first because the track's constraints depend on its size; first
        // throws if no child carries the thumb id.
        val thumbPlaceable = measurables.first { it.layoutId == ItemState.THUMB }.measure(constraints)
        val trackMeasurable = measurables.first { it.layoutId == ItemState.TRACK }
        val tab = owner as MobileTab
        val trackPlaceable = trackMeasurable.measure(
            if (tab.orientation == Orientation.Vertical) {
                // With max height 300 and a 40 px thumb the track gets at most 260, leaving half a
                // thumb free at each end; minWidth 0 lets the track be narrower.
                constraints.offset(vertical = -thumbPlaceable.height).copy(minWidth = 0)
            } else {
                constraints.offset(horizontal = -thumbPlaceable.width).copy(minHeight = 0)
            }
        )
        var thumbY = 0
        val fraction = tab.valueFraction()
        val ticks = tab.tickFractions
        // Exact float comparison with the end ticks; with no ticks both sides are null, so atEdge
        // is false.
        val atEdge = fraction == ticks.firstOrNull() || fraction == ticks.lastOrNull()
        val edgeLine = trackPlaceable[TrackLines.edgeInset]
        // A missing alignment line means no inset.
        val inset = if (edgeLine != AlignmentLine.Unspecified) edgeLine else 0
        val steps = tab.steps
        val width: Int
        val height: Int
        val trackX: Int
        val trackY: Int
        val thumbX: Int
        // stepped values between the end ticks are placed inside the track's edge inset
        if (tab.orientation == Orientation.Vertical) {
            width = max(trackPlaceable.width, thumbPlaceable.width)
            height = thumbPlaceable.height + trackPlaceable.height
            trackX = (width - trackPlaceable.width) / 2
            trackY = thumbPlaceable.height / 2
            thumbX = (width - thumbPlaceable.width) / 2
            // Example: a track 200 tall, inset 10 and fraction 0.5 with steps gives 180*0.5+10 =
            // 100; at the end tick, fraction 1 gives 200.
            thumbY = if (steps > 0 && !atEdge) {
                ((trackPlaceable.height - inset * 2) * fraction).roundToInt() + inset
            } else {
                (trackPlaceable.height * fraction).roundToInt()
            }
        } else {
            width = thumbPlaceable.width + trackPlaceable.width
            height = max(trackPlaceable.height, thumbPlaceable.height)
            trackX = thumbPlaceable.width / 2
            trackY = (height - trackPlaceable.height) / 2
            thumbX = if (steps > 0 && !atEdge) {
                ((trackPlaceable.width - inset * 2) * fraction).roundToInt() + inset
            } else {
                (trackPlaceable.width * fraction).roundToInt()
            }
            thumbY = (height - thumbPlaceable.height) / 2
        }
        // The total size is published to the tab's state during measurement.
        tab.totalWidth.intValue = width
        tab.totalHeight.intValue = height
        return layout(width, height) {
            // The track is placed first so the thumb draws above it.
            trackPlaceable.placeRelative(trackX, trackY)
            thumbPlaceable.placeRelative(thumbX, thumbY)
        }
    }
}
