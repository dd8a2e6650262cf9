package app.ui.compose

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

/**
 * Draws the content, then, when enabled, a full-width track along the bottom edge
 * and over it a bar whose width is the given fraction of the full width.
 */
class SideLinesDrawer(
    val scaleRequested: Float,
    val isExpanded: Boolean
) : (ContentDrawScope) -> Unit {
    /**
     * When isExpanded is false, only the content is drawn and nothing is added on top.
     */
    override fun invoke(scope: ContentDrawScope) {
        // The content is drawn first so the bars end up on top of it
        scope.drawContent()

        if (isExpanded) {
            val paddingPx = scope.run { MobileGridTokens.spacing4.toPx() }
            val w = scope.size.width
            val h = scope.size.height
            // Both bars fill the bottom strip of height paddingPx. With height 100 and padding 8
            // they span y 92 to 100, and a scale of 0.25 on width 200 fills 50 px.
            val startY = h - paddingPx

            // Track across the whole width
            scope.drawRect(
                color = MobileGridTokens.cardTint,
                topLeft = Offset(0f, startY),
                size = Size(w, paddingPx)
            )

            // Filled part of the track
            scope.drawRect(
                color = MobileGridTokens.overlayAlpha,
                topLeft = Offset(0f, startY),
                size = Size(w * scaleRequested, paddingPx)
            )
        }
    }
}
