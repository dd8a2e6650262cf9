package app.screens

import D.J_2
import androidx.compose.runtime.MutableIntState

class ScrollToIndexJob(
    private val items: List<Int>,
    private val scroller: J_2,
    private val index: MutableIntState
) {
    suspend operator fun invoke() {
        val indexOf = items.indexOf(index.intValue)
        // A value missing from items gives -1 and leaves the scroller untouched.
        if (indexOf >= 0) {
            scroller.k(indexOf)
        }
    }
}
