/*
 * Renders one focusable update card driven by UpdateViewModel: its uiState feeds the status line,
 * and one MutableInteractionSource is shared between clickable and the focus check, so the focus
 * that clickable gives the card also switches its background. The two start paths differ: the key
 * handler calls checkForUpdates(true, true) directly, while a click goes through
 * UpdateActionCallback with kind 0. The composable holds no state of its own beyond the remembered
 * interaction source and callback.
 */
package com.ralvonia.tv.updater

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.update.UpdateActionCallback

/**
 * The About section's "Check for updates" row: a focusable card whose status line follows the
 * updater's state. A click, or a fresh key-down of a confirm key (centre, enter, numpad enter),
 * starts an update check that opens the update dialog.
 */
@Composable
fun AboutUpdateCheckRow() {
    // viewModel() returns the model scoped to the current ViewModelStoreOwner, so recomposition
    // keeps reusing the same instance.
    val model: UpdateViewModel = viewModel()
    val uiState by model.uiState.collectAsState()
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    // Emitted into the caller's layout, so it leaves a 12 dp gap above the card.
    Spacer(Modifier.height(12.dp))
    // The key and click callbacks capture model, so each is rebuilt when a different model
    // instance arrives.
    val onClick = remember(model) { UpdateActionCallback(model, 0) }
    // With indication set to null there is no ripple, so focus shows only through the background
    // colour chosen below.
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            // 0xFF1498FE is ColorDefaults.primaryColor, the app's accent.
            .background(if (focused) Color(0xFF1498FE) else Color(0xFF1E1E1E), RectangleShape)
            .onKeyEvent { event ->
                val native = event.nativeKeyEvent
                // A held key sends repeated key-downs, and repeatCount == 0 lets only the first
                // one start a check. Key codes 66, 23 and 160 are Android's ENTER, DPAD_CENTER and
                // NUMPAD_ENTER.
                if (event.type == KeyEventType.KeyDown && native.repeatCount == 0 &&
                    (native.keyCode == 66 || native.keyCode == 23 || native.keyCode == 160)
                ) {
                    // Returning true marks the key handled, while any other key returns false and
                    // passes on.
                    model.checkForUpdates(true, true)
                    true
                } else {
                    false
                }
            }
            .clickable(interactionSource = interactionSource, indication = null) { onClick.invoke() }
            .padding(horizontal = 14.dp, vertical = 12.dp)
    ) {
        Text(
            "Check for updates",
            color = Color.White,
            style = MaterialTheme.typography.bodyMedium.copy(fontSize = 15.sp, fontWeight = FontWeight.SemiBold),
        )
        // The checks run in order, so isChecking wins. For example, a state with both isChecking
        // and isUpdateAvailable true shows "Checking GitHub releases…".
        val statusText = if (uiState.isChecking) "Checking GitHub releases\u2026"
        else if (uiState.showNoUpdateToastHint) "You're on the latest version."
        else if (uiState.isUpdateAvailable) "Update available \u2014 see prompt."
        else "Downloads updates from GitHub Releases."
        Spacer(Modifier.height(4.dp))
        Text(statusText, color = Color(0xFFB0B0B0), style = MaterialTheme.typography.bodySmall)
    }
}
