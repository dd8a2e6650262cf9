package app.ui.compose

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

// Measures the child at full width and a fixed height, but reports zero height and shifts the child up by that height.
class FixedSizeMeasurePolicy(private val sizeDp: Dp) : (MeasureScope, Measurable, Constraints) -> MeasureResult {
    override operator fun invoke(scope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult {
        // At density 2.0, 8.dp gives 16 px.
        val px = with(scope) { sizeDp.roundToPx() }
        val width = constraints.maxWidth
        // A negative size throws IllegalArgumentException.
        require(px >= 0 && width >= 0) { "width and height must be >= 0" }
        val placeable = measurable.measure(Constraints(minWidth = width, maxWidth = width, minHeight = px, maxHeight = px))
        // With a reported height of 0, siblings lay out as if this child took no space. The child
        // is drawn px above this node's top.
        return scope.layout(width, 0, emptyMap()) { PlacementOffsetLambda(px, 0, placeable).invoke(this) }
    }
}
