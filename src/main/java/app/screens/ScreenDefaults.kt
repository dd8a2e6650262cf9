package app.screens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** Shared values of the screens' Java bodies (the full-screen trailer overlay). */
object ScreenDefaults {
    @JvmField val fillModifier: Modifier = Modifier.fillMaxSize()

    /** A hint's text colour (packed, as Java reads it): the settings screens' hint white. */
    @JvmField val hintTextColor: Long = Color.White.copy(alpha = 0.58f).value.toLong()
}
