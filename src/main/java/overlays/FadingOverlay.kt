/*
 * Fades caller content in when visible becomes true, and fades it out and then removes it when
 * visible becomes false.
 */
package overlays

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Shows content while visible, fading it in and out. */
@Composable
fun FadingOverlay(
    modifier: Modifier,
    visible: Boolean,
    content: @Composable () -> Unit,
) {
    // The modifier goes on the animated container, so the caller's layout also applies during the
    // fade.
    AnimatedVisibility(visible = visible, modifier = modifier, enter = fadeIn(), exit = fadeOut()) {
        Box { content() }
    }
}
