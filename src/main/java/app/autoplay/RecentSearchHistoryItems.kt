/*
 * Builds a clear-search-history button as a lazy-item lambda that ignores its index. The button
 * keeps its own remembered focus flag, which switches its border to white while it is focused. The
 * callback fires on an Enter key release or on a click. The click shows no ripple or other
 * indication.
 */
package app.autoplay

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import app.screens.ChipBackgroundColor
import app.screens.ChipBorderColor

// "Clear search history" button shown as an item of the recent search row.
internal fun clearSearchHistoryItem(onClear: () -> Unit): @Composable LazyItemScope.(Int) -> Unit = { _ ->
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(12.dp)
    Box(
        modifier = Modifier
            .size(28.dp, 26.dp)
            .border(1.dp, if (focused) Color.White else ChipBorderColor, shape)
            .clip(shape)
            .background(ChipBackgroundColor, shape)
            .onFocusChanged { focused = it.isFocused }
            .focusable()
            .onKeyEvent { event ->
                if (event.type == KeyEventType.KeyUp && event.key == Key.Enter) {
                    // The callback acts on KeyUp, not KeyDown, so holding Enter clears the history
                    // once, on release, rather than on every repeated press.
                    onClear()
                    // Returning true consumes the release so it goes no further.
                    true
                } else {
                    // Other keys pass through unconsumed, as does the Enter press itself, so D-pad
                    // navigation out of the button keeps working.
                    false
                }
            }
            .clickable(interactionSource = null, indication = null, onClick = onClear)
            .padding(horizontal = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        // The Box has no description of its own, so the icon's content description is what
        // accessibility services announce for the button.
        Icon(
            imageVector = Icons.Filled.Delete,
            contentDescription = "Clear search history",
            modifier = Modifier.size(16.dp),
            tint = Color.White
        )
    }
}
