/*
 * Writes incoming callback values into one shared MutableState, with kind choosing how the value
 * is cast or transformed first. A value of the wrong type throws ClassCastException at the cast.
 * Kinds 18 and 20 return a StateDisposer over the same state instead of writing to it, and every
 * other kind returns Unit.
 */
package app.ui2

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult
import app.choice.StateChoice
import app.images.ImageLoaders
import app.media.MediaStyles
import app.screens.ScreenStyles
import app.status.Info
import app.widgets.DateFormats
import app.widgets.RootController
import app.widgets.StateDisposer

internal class StateSetterLambda(
    private val state: MutableState<Any?>,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val choice = value as StateChoice
                // Kind 0 stores secondary when useSecondary is set, otherwise primary.
                state.value = if (choice.useSecondary) choice.secondary else choice.primary
            }
            1 -> {
                if (state != null) {
                    state.value = value
                }
            }
            2, 3 -> state.value = value
            4 -> {
                state.value = value as Boolean
            }
            5 -> {
                // true when the laid out text overflows its bounds
                val layout = value as TextLayoutResult
                val paragraph = layout.multiParagraph
                // A layout 100 px wide holding a paragraph 120 px wide gives true even when no
                // line limit was hit.
                state.value = layout.size.width < paragraph.width ||
                    paragraph.didExceedMaxLines ||
                    layout.size.height < paragraph.height
            }
            6 -> {
                MediaStyles.primary
                state.value = value
            }

            7, 8 -> {
                val raw = value as String
                // Keeps only digit characters, so "12-34" becomes "1234".
                state.value = raw.filter { it.isDigit() }
            }

            9 -> state.value = value
            10 -> state.value = value
            11 -> state.value = value
            12 -> state.value = value
            13 -> state.value = value as Float
            14, 15 -> state.value = true
            16 -> state.value = true
            17 -> {
                ImageLoaders.shared
                state.value = true
            }
            18 -> return StateDisposer(state, 0)

            19 -> {
                // Releases a RootController held in the view's tag, if there is one, before
                // clearing the state.
                val root = value as View
                (root.tag as? RootController)?.release()
                state.value = null
            }
            20 -> return StateDisposer(state, 1)
            21 -> {
                val raw = value as Float
                // Truncates the float, clamps it to 0..40 and maps it to 500-step values from
                // -10000 to 10000: 3.7 gives 3*500-10000 = -8500.
                state.value = raw.toInt().coerceIn(0, 40) * 500L - 10000L
            }
            22 -> {
                DateFormats.formatter
                state.value = true
            }
            23 -> {
                val raw = value as String
                // Only \n is removed, so other line breaks stay.
                state.value = raw.replace("\n", "")
            }
            24, 25, 26, 27 -> state.value = (value as Info).isActive
            28 -> {
                val active = (value as Info).isActive
                ScreenStyles.primary
                state.value = active
            }
            else -> state.value = value
        }
        return Unit
    }
}
