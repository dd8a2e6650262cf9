package app.screens

import androidx.compose.runtime.MutableState

/**
 * Passes the submitted values to the callback, then closes the dialog.
 */
class SearchSubmitHandler(
    private val onSubmit: (String, Boolean, String?, Int?) -> Unit,
    private val dialogOpen: MutableState<Boolean>
) {
    operator fun invoke(name: String, playFirst: Boolean, title: String?, year: Int?) {
        // The dialog closes only after onSubmit returns; if onSubmit throws, it stays open.
        onSubmit(name, playFirst, title, year)
        dialogOpen.value = false
    }
}
