package app.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Preview key filter of the first and last poster of a home row (HomeSectionRow): Left on the
 * first poster and Right on the last are consumed, so the focus stays in the row instead of
 * leaving it sideways. Every other key passes on.
 */
class DpadKeyFilter(val index: Int, val lastIndex: Int) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        return (index == 0 && event.key == Key.DirectionLeft) || (index == lastIndex && event.key == Key.DirectionRight)
    }
}
