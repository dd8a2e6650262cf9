/*
 * Restores a saved color: false means Color.Unspecified, otherwise an Int.
 */
package app.text.style

import androidx.compose.ui.graphics.Color

object TextUnitRestorer : (Any?) -> Any? {
    override fun invoke(Count: Any?): Any? = if (Count == false) Color.Unspecified else Color(Count as Int)
}
