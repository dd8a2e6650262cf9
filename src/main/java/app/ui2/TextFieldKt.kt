/*
 * Adapts a plain String value and change callback to TextFieldLambda, which works on
 * TextFieldValue. A remembered TextFieldValue keeps selection and composition across
 * recompositions, while the text always comes from the caller. Edits reach onValueChange only when
 * their text differs from the last text seen.
 */
package app.ui2

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.intl.LocaleList
import app.json.SyncUtils

@Composable
fun BasicTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    textStyle: TextStyle = TextStyle.Default,
    options: TextFieldOptions,
    params: TextFieldParams = TextFieldParams.Default,
    singleLine: Boolean,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    decorator: VisualTransformation,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    interactionSource: MutableInteractionSource?,
    cursorBrush: SolidColor = SolidColor(Color.Black),
    content: @Composable (innerTextField: @Composable () -> Unit) -> Unit
) {
    // Remembered once per composition, so the initial value is the only one this constructor sees.
    val state = remember { mutableStateOf(TextFieldValue(text = value)) }
    val current = state.value
    // keeps the stored selection and composition, takes the new text
    val textFieldValue = TextFieldValue(AnnotatedString(value), current.selection, current.composition)
    // Stored only after a successful composition, so the next recomposition starts from the
    // caller's text with the current selection.
    SideEffect { state.value = textFieldValue }

    // Keyed on value, so it resets whenever the caller supplies new text.
    val lastText = remember(value) { mutableStateOf(value) }
    val imeOptions = ImeOptions(
        singleLine,
        KeyboardCapitalization.None,
        true,
        options.keyboardType.takeUnless { it == KeyboardType.Unspecified } ?: KeyboardType.Text,
        options.imeAction.takeUnless { it == ImeAction.Unspecified } ?: ImeAction.Default,
        null,
        LocaleList.Empty
    )

    // singleLine forces both line limits to 1 regardless of maxLines and minLines.
    TextFieldLambda(
        textFieldValue,
        { newValue: TextFieldValue ->
            state.value = newValue
            // Moving the cursor in "abc" leaves the text unchanged, so only state is updated and
            // onValueChange is skipped.
            val textChanged = lastText.value != newValue.text
            lastText.value = newValue.text
            if (textChanged) {
                onValueChange(newValue.text)
            }
        },
        modifier, textStyle, decorator, onTextLayout, interactionSource, cursorBrush,
        !singleLine,
        if (singleLine) 1 else maxLines,
        if (singleLine) 1 else minLines,
        imeOptions, params, enabled, content
    )
}

private val packedFontSize = SyncUtils.packFloats(0x28.toFloat(), 0x28.toFloat())

val DefaultValue: Int = 0
