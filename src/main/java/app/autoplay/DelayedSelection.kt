package app.autoplay

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/**
 * options and actions are paired by index; the first case-insensitive match wins and later
 * duplicates are ignored.
 */
class DelayedSelection(
    val options: List<GenericPickerOption>,
    val actions: List<FocusRequester>,
    val fallbackAction: FocusRequester,
    val targetValue: String,
) {
    // Waits briefly, then acts on the entry whose option value matches the target ignoring case,
    // or on the fallback when there is no match or no entry for it.
    suspend fun run() {
        // The delay comes before matching, so the fallback also waits 40 ms.
        delay(40L)
        var i = 0
        val iterator = options.iterator()
        while (true) {
            if (!iterator.hasNext()) {
                i = -1
                break
            }
            if (iterator.next().value.equals(targetValue, ignoreCase = true)) {
                break
            }
            i++
        }
        if (i >= 0) {
            if (i < actions.size) {
                actions[i].requestFocus()
            } else {
                fallbackAction.requestFocus()
            }
        } else {
            fallbackAction.requestFocus()
        }
    }
}
