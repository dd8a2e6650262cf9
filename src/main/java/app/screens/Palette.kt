package app.screens

import androidx.compose.ui.graphics.Color

/** Colours of the cloud manager's text, as the packed Long that its bodies hand to the colour adapters. */
object Palette {
    /** The text colour; the bodies dim it with an alpha (separators, an unfocused label). */
    @JvmField val textColor: Long = Color.White.value.toLong()
}
