/*
 * Places a measured child offset pixels up for kind 0 or 1, mirrored in right-to-left layouts for
 * kind 1. For any other kind it places the child offset pixels left, mirrored likewise.
 */
package app.ui.compose

import androidx.compose.ui.layout.Placeable

class PlacementOffsetLambda(private val offset: Int, private val kind: Int, private val placeable: Placeable) : (Placeable.PlacementScope) -> Unit {
    override operator fun invoke(scope: Placeable.PlacementScope) =
        with(scope) {
            when (kind) {
                0 -> placeable.place(0, -offset, 0f)
                1 -> placeable.placeRelative(0, -offset)
                else -> placeable.placeRelative(-offset, 0)
            }
        }
}
