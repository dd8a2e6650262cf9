// Adapter for the R8 name c0.x_2: material3's internal TextFieldImplKt. Its Decoration(contentColor, textStyle,
// content) is private to material3; it provides the content colour and merges the text style into the current one,
// which is what ProvideContentColorTextStyle does, so the call hands on to that (X.f_2.d).
package c0

import androidx.compose.runtime.Composer
import androidx.compose.ui.text.TextStyle

object x_2 {
    /** Decoration(contentColor, textStyle, content) run with an explicit composer. */
    @JvmStatic fun b(contentColor: Long, textStyle: TextStyle, content: Function2<Composer, Int, Any?>, composer: Composer, changed: Int) =
        X.f_2.d(contentColor, textStyle, content, composer, changed)
}
