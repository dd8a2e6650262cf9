/*
 * Each instance behaves as one small single-argument function, chosen by the constructor's kind.
 * The branches cover drawing a background, pulling ids and labels, reading typed Map fields with
 * fallbacks, parsing digits, sending toggle updates to SettingsStore, and restoring saved styles
 * and annotated text from list form. Input is cast to whatever type the branch expects, so a
 * mismatched input throws at call time. Any kind without a branch, negative or above 28, wraps an
 * Int in IntValue.
 */
package app.ui.compose

import android.support.v4.media.session.b_2
import androidx.media3.common.a_2
import app.autoplay.AutoplayEntry
import app.canvas.DrawArea
import app.files.FileNameParser
import app.grid.GridSpan
import app.grid.GridSpanScope
import app.home.Features
import app.home.SettingUpdate
import app.home.SettingsStore
import app.privivik.PrivivikApi
import app.privivik.PrivivikFileRow
import app.regex.MatcherMatch
import app.screens.ScreenItem
import app.text.AnnotatedText
import app.text.AnnotationRange
import app.text.LinkStyles
import app.text.LinkedAnnotation
import app.text.NonNullSaver
import app.text.TextSavers
import app.value.IntValue

// Small single-argument lambdas, selected by kind
class MappingLambda(
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> {
                val scope = input as DrawArea
                // Kind 0 fills the DrawArea with ScreenColors.backgroundColor and leaves the other
                // drawRectDefault arguments to its defaults.
                DrawArea.drawRectDefault(scope, ScreenColors.backgroundColor, 0L, 0L, 0f, null, null, 126)
                Unit
            }

            1 -> (input as ScreenItem).id

            2 -> (input as AutoplayEntry).id

            // Kinds 3 and 8 both return a Features copy from copyWith. They differ only in which
            // flag position gets true and in the final Int argument.
            3 -> Features.copyWith(input as Features, true, false, false, false, false, false, false, false, 254)

            4 -> {
                // Kinds 4 to 7 wrap the Boolean in a ToggleLambda of kind 1 to 4 and pass it to
                // SettingsStore.update inside a numbered SettingUpdate.
                SettingsStore.update(SettingUpdate(7, ToggleLambda(input as Boolean, 1)))
                Unit
            }

            5 -> {
                SettingsStore.update(SettingUpdate(2, ToggleLambda(input as Boolean, 2)))
                Unit
            }

            6 -> {
                SettingsStore.update(SettingUpdate(3, ToggleLambda(input as Boolean, 3)))
                Unit
            }

            7 -> {
                SettingsStore.update(SettingUpdate(2, ToggleLambda(input as Boolean, 4)))
                Unit
            }

            8 -> Features.copyWith(input as Features, false, false, false, false, true, false, false, false, 239)

            9 -> {
                val span = b_2.b(GridSpanScope.lineSpan)
                GridSpan(span)
            }

            10 -> {
                // For key 3 and value 12 this builds "3→12 ep".
                val entry = input as Map.Entry<*, *>
                "${entry.key}\u2192${entry.value} ep"
            }

            // The Map readers fall back to "" or 0L when the key is absent or holds another type.
            // A Double such as 12.7 becomes 12 through toLong.
            11 -> ((input as Map<*, *>)["n"] as? String) ?: ""

            12 -> ((input as Map<*, *>)["s"] as? Number)?.toLong() ?: 0L

            13 -> {
                // parseInt throws NumberFormatException when the matched text is not a decimal
                // Int, for example a digit run too long for Int.
                val digits = (input as MatcherMatch).matcher.group()
                Integer.parseInt(digits)
            }

            // Kinds 14, 23 and 24 ignore the input and return a constant.
            14 -> 0L

            15 -> ((input as Map<*, *>)["path"] as? String) ?: ""

            16 -> ((input as Map<*, *>)["size"] as? Number)?.toLong() ?: 0L

            17 -> ((input as Map<*, *>)["url"] as? String) ?: ""

            18 -> ((input as Map<*, *>)["path"] as? String) ?: ""

            19 -> ((input as Map<*, *>)["size"] as? Number)?.toLong() ?: 0L

            20 -> FileNameParser.fromPath(((input as Map<*, *>)["path"] as? String) ?: "")

            21 -> (input as PrivivikFileRow).label

            22 -> PrivivikApi.rowLabel(input as PrivivikFileRow)

            23 -> Unit

            24 -> Unit

            // Returns true for any input that is not a LinkedAnnotation, null included.
            25 -> input !is LinkedAnnotation

            26 -> {
                val range = input as AnnotationRange
                a_2.m(StringBuilder("[").append(range.start).append(", "), range.end, ')')
            }

            // Restores link styles; `false` marks an absent entry unless the saver never yields null
            27 -> {
                // The list needs at least four elements, one per style slot, or the index reads
                // throw.
                val list = input as List<Any?>
                val saver = TextSavers.spanStyleSaver
                val first = list[0]
                // Because && binds tighter than ||, null always gives null. A false value is still
                // handed to restore when the saver is a NonNullSaver.
                val style1 = if (first == false && saver !is NonNullSaver<*, *> || first == null) null else saver.restore(first)
                val second = list[1]
                val style2 = if (second == false && saver !is NonNullSaver<*, *> || second == null) null else saver.restore(second)
                val third = list[2]
                val style3 = if (third == false && saver !is NonNullSaver<*, *> || third == null) null else saver.restore(third)
                val fourth = list[3]
                val style4 = if (fourth == false && saver !is NonNullSaver<*, *> || fourth == null) null else saver.restore(fourth)
                LinkStyles(style1, style2, style3, style4)
            }

            28 -> {
                val list = input as List<Any?>
                val saved = list[1]
                val saver = TextSavers.annotationsSaver
                val annotations = if (saved == false && saver !is NonNullSaver<*, *> || saved == null) null else saver.restore(saved)
                // Element 0 is the text and must be non-null, or !! throws. Element 1 holds the
                // saved annotations.
                val text = list[0] as String?
                AnnotatedText(annotations, text!!)
            }

            else -> IntValue(input as Int)
        }
    }
}
