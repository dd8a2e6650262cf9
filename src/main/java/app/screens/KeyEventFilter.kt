/*
 * Key handler that reports whether an event counts as a navigation key, using isNavigationKey;
 * every kind value makes the same call.
 */
package app.screens

import androidx.compose.ui.input.key.KeyEvent

class KeyEventFilter(
    val enabled: Boolean,
    private val kind: Int
) : (KeyEvent) -> Boolean {
    override fun invoke(p1: KeyEvent): Boolean {
        return when (kind) {
            0 -> { isNavigationKey(enabled, p1) }
            else -> { isNavigationKey(enabled, p1) }
        }
    }
}
