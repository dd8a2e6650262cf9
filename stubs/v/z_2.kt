// Adapter for the R8 name v.z_2: merged androidx.compose.foundation facades (BackgroundKt, BorderKt,
// ClickableKt, FocusableKt). Only the members the program calls; $default masks keep
// the original bit positions.
package v

import androidx.compose.foundation.Indication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

object z_2 {
    /** Modifier.background(color, shape) */
    @JvmStatic fun h(modifier: Modifier, color: Long, shape: Shape): Modifier = modifier.background(Color(color.toULong()), shape)

    /** Modifier.background(brush, shape) with the defaults the mask names (bit 1 shape, bit 2 alpha). */
    @JvmStatic fun g(modifier: Modifier, brush: Brush, shape: Shape?, mask: Int): Modifier =
        modifier.background(brush, if (mask and 2 != 0 || shape == null) RectangleShape else shape)

    /** Modifier.border(width.dp, color, shape) */
    @JvmStatic fun j(modifier: Modifier, width: Float, color: Long, shape: Shape): Modifier =
        modifier.border(Dp(width), Color(color.toULong()), shape)

    /**
     * Modifier.clickable(interactionSource, indication, enabled, onClickLabel, role = null, onClick) with the
     * defaults the mask names (bit 2 enabled, bit 3 onClickLabel, bit 4 role).
     */
    @JvmStatic fun m(
        modifier: Modifier, interactionSource: MutableInteractionSource?, indication: Indication?, enabled: Boolean,
        onClickLabel: String?, onClick: () -> Unit, mask: Int
    ): Modifier = modifier.clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = if (mask and 4 != 0) true else enabled,
        onClickLabel = if (mask and 8 != 0) null else onClickLabel,
        role = null,
        onClick = onClick
    )

    /** Modifier.focusable(enabled = true, interactionSource); the mask bit 1 makes interactionSource null. */
    @JvmStatic fun s(modifier: Modifier, interactionSource: MutableInteractionSource?, mask: Int): Modifier =
        modifier.focusable(true, if (mask and 2 != 0) null else interactionSource)

    /** rememberScrollState() run with an explicit composer. */
    @JvmStatic fun w(composer: Composer): ScrollState =
        (@Composable { rememberScrollState() } as (Composer, Int) -> ScrollState)(composer, 1)

    /** Modifier.verticalScroll(state, enabled) */
    @JvmStatic fun x(modifier: Modifier, state: ScrollState, enabled: Boolean): Modifier = modifier.verticalScroll(state, enabled)
}
