// Adapter for the R8 name n0.x_2: androidx.compose.ui.focus.FocusRequester. R8 made requestFocus() static;
// its Kotlin form takes a FocusDirection value class (mangled JVM name), so Java calls it here.
package n0

import androidx.compose.ui.focus.FocusRequester

object x_2 {
    /** focusRequester.requestFocus() */
    @JvmStatic fun a(focusRequester: FocusRequester) {
        focusRequester.requestFocus()
    }
}
