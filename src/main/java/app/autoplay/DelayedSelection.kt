package app.autoplay

import kotlinx.coroutines.delay

/**
 * options and actions are paired by index; the first case-insensitive match wins and later
 * duplicates are ignored.
 */
class DelayedSelection(
    val options: List<GenericPickerOption>,
    val actions: List<n0.x_2>,
    val fallbackAction: n0.x_2,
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
            if (e5.x_2.u0(iterator.next().value, targetValue, true)) {
                break
            }
            i++
        }
        if (i >= 0) {
            if (i < actions.size) {
                n0.x_2.a(actions[i])
            } else {
                n0.x_2.a(fallbackAction)
            }
        } else {
            n0.x_2.a(fallbackAction)
        }
    }
}
