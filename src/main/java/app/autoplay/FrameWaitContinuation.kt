/*
 * Suspends the caller until Compose's next frame and ignores the frame timestamp.
 */
package app.autoplay

import androidx.compose.runtime.withFrameNanos

private suspend fun frameWait() {
    withFrameNanos { }
}
