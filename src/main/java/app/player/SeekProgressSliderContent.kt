/*
 * Draws the seek slider's thumb as a 12 dp material3 thumb with the given colors and interaction
 * source, shifted down by thumbOffset dp and faded by thumbAlpha.
 */
package app.player

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.SliderColors
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.offset
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/** Thumb slot of the seek bar slider. */
class SliderStyle(
    val interactionSource: MutableInteractionSource,
    val thumbOffset: Float,
    val thumbAlpha: Float,
    val colors: SliderColors,
) {
    /**
     * sliderState fits the thumb slot's signature but is never read, so the thumb's look comes
     * only from the constructor values.
     */
    @Composable
    operator fun invoke(
        sliderState: SliderState,
    ) {
        SliderDefaults.Thumb(
            interactionSource = interactionSource,
            modifier = Modifier.offset(y = thumbOffset.dp).alpha(thumbAlpha),
            colors = colors,
            thumbSize = DpSize(12.dp, 12.dp),
        )
    }
}
