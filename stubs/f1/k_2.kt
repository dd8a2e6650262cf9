// Adapter for the R8 name f1.k_2: androidx.compose.ui.text.style.TextAlign, a value class whose boxing
// Java cannot call; box(n) gives the TextAlign whose packed value is n (1 Left ... 6 End).
package f1

import androidx.compose.ui.text.style.TextAlign

object k_2 {
    /** The boxed TextAlign of a packed value. */
    @JvmStatic fun box(value: Int): TextAlign = when (value) {
        1 -> TextAlign.Left
        2 -> TextAlign.Right
        3 -> TextAlign.Center
        4 -> TextAlign.Justify
        5 -> TextAlign.Start
        6 -> TextAlign.End
        else -> TextAlign.Unspecified
    }
}
