package app.ui.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Sizes and colours of the phone grid cards. */
object MobileGridTokens {
    /** The 4 dp step of the grid spacing; also the height of a card's progress strip. */
    val spacing4 = 4.dp

    /** Track of a card's progress strip (the progress blue at low alpha). */
    val cardTint = Color(0x441498FE)

    /** Filled part of a card's progress strip (the progress blue). */
    val overlayAlpha = Color(0xFF1498FE)
}
