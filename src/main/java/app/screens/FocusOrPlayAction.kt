/*
 * Two-mode lambda whose untyped fields mean different things in each mode. In mode 0 it is a
 * focus-properties block that sets the left neighbour to second when the list in first is
 * non-empty, and to third otherwise. Any other mode treats the argument as a URL and calls the
 * callback in first with it, the provider's id and the file's name.
 */
package app.screens

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import app.model.CloudItem

internal class FocusOrPlayAction(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val index: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (index) {
            0 -> {
                val properties = value as FocusProperties
                val target =
                    if ((first as List<*>).isNotEmpty()) {
                        second as FocusRequester
                    } else {
                        third as FocusRequester
                    }
                properties.left = target
            }
            else -> {
                val url = value as String
                val provider = (second as CloudProvider).id
                val fileName = (third as CloudItem).name
                (first as (String, String, String) -> Unit).invoke(url, provider, fileName)
            }
        }
        return Unit
    }
}
