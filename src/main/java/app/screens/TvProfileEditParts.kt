package app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

/** The panels of the TV profile create/edit screens. */
enum class ProfileEditPanel { Hub, Name, Icon }

/** The hub menu item that takes focus when the hub is shown again. */
enum class HubFocusTarget { Icon, Name }

/** A row of the TV icon picker: an avatar section, or the "history" row of recent picks. */
data class IconCategory(val id: String, val label: String, val icons: List<Int>)

/** An icon of the TV icon picker, named by its row, since an icon may stand in two rows. */
data class IconSelection(val categoryId: String, val iconId: Int)

@Composable
internal fun ProfileDialogButton(
    label: String,
    enabled: Boolean,
    onClick: () -> Unit,
    color: Color = Color.White,
    modifier: Modifier = Modifier,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    Box(
        modifier = modifier
            .clip(EditPillShape)
            .background(if (focused) Color.White else Color.White.copy(alpha = 0.08f))
            .clickable(interactionSource = interactionSource, indication = null, enabled = enabled, onClick = onClick)
            .padding(horizontal = 18.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = label,
            color = when {
                !enabled -> Color.White.copy(alpha = 0.38f)
                focused -> Color.Black
                else -> color
            },
            style = MaterialTheme.typography.titleMedium.copy(fontSize = EditActionTextSize),
        )
    }
}

/**
 * Asks for a 4-digit PIN. Save hands the PIN to onSave and is enabled only at exactly 4 digits;
 * the caller decides from onSave's outcome whether to close the dialog or show [error].
 */
@Composable
fun ProfilePinDialog(
    title: String,
    subtitle: String?,
    error: String?,
    onSave: (String) -> Unit,
    onCancel: () -> Unit,
) {
    // The first commit's PIN setup dialog (PinDialogContent kind 0) draws it.
    pinConfigDialog(title, subtitle, error, onSave, onCancel)
}

/** Confirms deleting a profile; focus starts on Cancel. Its card is ProfileDeleteConfirmDialogContent. */
@Composable
fun DeleteProfileDialog(
    name: String,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    val cancelFocus = remember { FocusRequester() }
    Dialog(onDismissRequest = onCancel) {
        LaunchedEffect(Unit) { runCatching { cancelFocus.requestFocus() } }
        ProfileDeleteConfirmDialogContent(name, cancelFocus, onConfirm, onCancel).invoke(currentComposer, 0)
    }
}
