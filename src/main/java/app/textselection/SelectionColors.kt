package app.textselection

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * The selection colours provided through composition, and the default
 * selection-handle and selection-background colour pair.
 */
internal object SelectionColors {
    /** Composition local holding the current selection colours. */
    val localSelectionColors: ProvidableCompositionLocal<TextSelectionColors> =
        compositionLocalOf { defaultSelectionColors }

    /** Default selection-handle colour and the same colour at 40% alpha as background. */
    val defaultSelectionColors: TextSelectionColors = Color(0xFF4286F4).let { color ->
        TextSelectionColors(color, color.copy(alpha = 0.4f))
    }
}
