/*
 * Lays out settings toggle cards in a grid of equal-width cells. invoke derives a column count
 * from the available width and splits the items into rows of that size. Each triple of label,
 * value and callback is shown as a SettingsToggleRow, and a short last row is padded with weighted
 * spacers.
 */
package app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp

class SettingsToggleGridContent(
    private val fixedColumns: Boolean,
    private val items: List<Triple<String, Boolean, (Boolean) -> Unit>>,
    private val modifier: FocusRequester,
    private val highlighted: Boolean,
    private val selectable: Boolean
) {
    @Composable
    fun invoke(boxWithConstraintsScope: BoxWithConstraintsScope) {
        // As many cards per row as fit into the available width, between one and six
        val numColumns = if (fixedColumns) 6 else (((boxWithConstraintsScope.maxWidth.value + 6f) / (ToggleCardWidth.value + 6f)).toInt()).coerceIn(1, 6)
        Column(
            modifier = Modifier.fillMaxWidth(1f),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            for (list in items.chunked(numColumns)) {
                Row(
                    modifier = Modifier.fillMaxWidth(1f),
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    list.forEachIndexed { i2, (label, value, onResult) ->
                        SettingsToggleRow(
                            label = label,
                            value = value,
                            onToggle = onResult,
                            modifier = Modifier.weight(1f, true).then(if (fixedColumns) Modifier else Modifier.widthIn(min = ToggleCardWidth)),
                            cacheEntry = if (i2 == 0) modifier else null,
                            highlighted = highlighted,
                            selectable = selectable
                        )
                    }
                    // Pad an incomplete row so its cards keep the same width
                    val count = numColumns - list.size

                    // Example: 7 items in 3 columns leave a last row of one card and two spacers.
                    for (i in 0 until count) {
                        Spacer(Modifier.weight(1f, true))
                    }
                }
            }
        }
    }
}
