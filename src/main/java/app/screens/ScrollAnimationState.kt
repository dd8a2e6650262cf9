package app.screens

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue

/**
 * Progress of the animated scroll of the home list to the selected row: 0 when it starts (or when
 * the list jumps instead), 1 once the row is in place. Readers recompose as it changes.
 */
class ScrollAnimationState {
    var progress by mutableFloatStateOf(1f)
}
