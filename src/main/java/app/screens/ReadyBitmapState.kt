/*
 * Holds a loaded ImageBitmap as the ready case of BitmapState.
 */
package app.screens

import androidx.compose.ui.graphics.ImageBitmap

/** A loaded bitmap. */
data class ReadyBitmapState(val bitmap: ImageBitmap) : BitmapState {
    override fun toString(): String = "Ready(bitmap=$bitmap)"
}
