// Adapter for the R8 name f1.k_2 = androidx.compose.ui.text.style.TextAlign (a value class): its boxed
// form from the packed value (1 Left ... 5 Start, 6 End), which Java cannot build (box-impl).
package f1

import androidx.compose.ui.text.style.TextAlign

object k_2 {
    @JvmStatic @JvmName("box") fun box(value: Int): TextAlign? = TextAlign.values().getOrElse(value - 1) { TextAlign.Unspecified }
}
