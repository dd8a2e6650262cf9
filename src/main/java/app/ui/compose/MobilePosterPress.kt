package app.ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer

/**
 * Press handling of the phone's posters (the view-more grid) and of its small tap targets (the
 * back button of the title row).
 */
object MobilePosterPress {

    /**
     * A poster's press: a click, and a long press when [onLongClick] is given. Returns the press
     * source and two modifiers: second, the base, shrinks the poster a little while it is held;
     * third, the overlay, takes the click and the long press and dims the poster while it is held.
     * The press source is remembered per [key] (the poster's item id), so a grid cell reused for
     * another item starts unpressed.
     *
     * Takes an explicit Composer; [defaults] is the default mask of the callers: bit 0 [enabled]
     * (true), bit 2 [onLongClick] (none), bit 3 [key] (none).
     */
    @JvmStatic
    fun pressable(
        enabled: Boolean,
        onClick: () -> Unit,
        onLongClick: (() -> Unit)?,
        key: Any?,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ): Triple<MutableInteractionSource, Modifier, Modifier> {
        val isEnabled = if ((defaults and 1) != 0) true else enabled
        val longClick = if ((defaults and 4) != 0) null else onLongClick
        val pressKey = if ((defaults and 8) != 0) null else key
        val source = (@Composable { remember(pressKey) { MutableInteractionSource() } } as (Composer, Int) -> MutableInteractionSource)(composer, 0)
        val pressed = (@Composable { source.collectIsPressedAsState() } as (Composer, Int) -> State<Boolean>)(composer, 0)
        val base = Modifier.graphicsLayer {
            val scale = if (pressed.value) 0.95f else 1.0f
            scaleX = scale
            scaleY = scale
        }
        val overlay = Modifier
            .drawWithContent {
                drawContent()
                if (pressed.value) drawRect(Color.Black.copy(alpha = 0.3f))
            }
            .combinedClickable(
                interactionSource = source,
                indication = null,
                enabled = isEnabled,
                onLongClick = longClick,
                onClick = onClick,
            )
        return Triple(source, base, overlay)
    }

    /** A plain tap target: [modifier] made clickable with [onClick]. */
    @JvmStatic
    fun clickableArea(modifier: Modifier, onClick: () -> Unit): Modifier = modifier.clickable(onClick = onClick)
}
