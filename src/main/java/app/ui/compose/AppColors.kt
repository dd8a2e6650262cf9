package app.ui.compose

import androidx.compose.ui.graphics.Color

/** Shared text colours of the compose screens. */
object AppColors {
    /** Secondary text, the same white at 72 % that the settings screens use for muted text. */
    val mutedText = Color.White.copy(alpha = 0.72f)
}
