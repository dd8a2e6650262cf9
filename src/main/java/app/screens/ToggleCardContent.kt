/*
 * Returns a composable card body that stacks a one-line title above a compact switch, inside a
 * rounded, translucent panel with a faint outline. The caller always works with checked in its own
 * sense. When inverted is set, the switch shows the flipped value, and anything it reports is
 * flipped back before it reaches onCheckedChange.
 */
package app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette

/**
 * Content of the settings toggle card: a single-line title, a small gap and the compact switch.
 * When [inverted] is set, the switch shows and reports the opposite of [checked].
 */
internal fun settingsToggleCardContent(
    shape: RoundedCornerShape,
    checked: Boolean,
    strikeWhenChecked: Boolean,
    title: String,
    inverted: Boolean,
    onCheckedChange: (Boolean) -> Unit,
): @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(Color.White.copy(alpha = 0.05f), shape)
            .border(1.dp, ColorPalette.Outline.copy(alpha = 0.11f), shape)
            .padding(horizontal = 5.dp, vertical = 4.dp)
    ) {
        // The title is clipped to one line with an ellipsis. It turns 40% white and struck through
        // only when both checked and strikeWhenChecked are true.
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            color = if (checked && strikeWhenChecked) Color.White.copy(alpha = 0.4f) else Color.White,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodySmall.copy(
                fontSize = 12.sp,
                lineHeight = 14.sp,
                textDecoration = if (checked && strikeWhenChecked) TextDecoration.LineThrough else null
            )
        )
        Spacer(Modifier.height(3.dp))
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterStart
        ) {
            // Example: with inverted true and checked true, the switch shows off.
            val shown = if (inverted) !checked else checked
            // Keyed on inverted and onCheckedChange so the wrapper is rebuilt when either changes;
            // a stale lambda would report in the wrong sense. Continuing the example, turning the
            // switch on gives value true and calls onCheckedChange(false).
            val onToggle = remember(inverted, onCheckedChange) {
                { value: Boolean -> onCheckedChange(if (inverted) !value else value) }
            }
            CompactSettingsSwitch(shown, onToggle)
        }
    }
}
