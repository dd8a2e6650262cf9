/*
 * Places a measured child centered within a larger area when invoked as a placement block.
 */
package app.stream

import androidx.compose.ui.layout.Placeable

/** Centers [placeable] inside the outer surface. */
class CenteredPlacement(
    private val placeable: Placeable,
    private val outerWidth: Int,
    private val innerWidth: Int,
    private val outerHeight: Int,
    private val innerHeight: Int,
) :
    (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        // Integer division drops odd remainders: outer 101 and inner 50 give an offset of 25,
        // leaving one extra pixel on the far side.
        val offsetWidth = (outerWidth - innerWidth) / 2
        val offsetHeight = (outerHeight - innerHeight) / 2
        with(scope) {
            placeable.place(offsetWidth, offsetHeight, 0f)
        }
    }
}
