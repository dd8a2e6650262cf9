/*
 * Provides two composition locals whose default comes from PlaybackFactory(15).
 */
package R

import androidx.compose.runtime.compositionLocalOf
import app.playback.PlaybackFactory

object g_2 {

    val a = compositionLocalOf(defaultFactory = PlaybackFactory(15))

    val b = compositionLocalOf(defaultFactory = PlaybackFactory(15))
}
