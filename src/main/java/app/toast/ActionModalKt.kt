package app.toast

import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.home.isTelevision
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/** Corner radius of the action buttons. */
val ItemSpacing: Dp = 6.dp

/** Label colour of the action buttons. */
val ButtonContainerColor = Color.White.copy(alpha = 0.8f)

/** Faint white fill. */
val ButtonPressedColor = Color.White.copy(alpha = 0.05f)

/** Dark scrim gradient. */
val ButtonGradient = Brush.horizontalGradient(
    0f to Color.Black.copy(alpha = 0.5f),
    0.1f to Color.Black.copy(alpha = 0.7f),
    1f to Color.Black.copy(alpha = 0.92f),
)

/** Border colour of a focused button. */
val ActiveButtonColor   = ButtonContainerColor

/** Dimmed form of [ActiveButtonColor]. */
val DisabledButtonColor = ActiveButtonColor.copy(alpha = 0.4f)

// ─────────────────────────────────────────────────────────────────────────────
// ActionModal
// ─────────────────────────────────────────────────────────────────────────────

/**
 * Dialog listing [actionItems] as buttons; [onDismiss] is called when it
 * should close.
 */
@Composable
fun ActionModal(
    onDismiss: () -> Unit,
    actionItems: List<Any>,
    modifier: Modifier = Modifier,
    width: Dp = 300.dp,
    padding: Dp = 12.dp,
    headerText: String = "Close",
) {
    // Keyed on context, so the device check runs once per context rather than on every
    // recomposition.
    val context = LocalContext.current
    val isTv   = remember(context) { isTelevision(context) }
    // Starts true and is shared by every row button, which pass it to the key and tap handlers.
    val focused = remember { mutableStateOf(true) }
    // One focus requester per action plus one extra.
    val focusRequesters = remember(actionItems.size) {
        // One more requester than there are items; e.g. three actions give four requesters.
        List(actionItems.size + 1) { FocusRequester() }
    }

    // Keyed on isTv only, so a changed actionItems list does not request initial focus again.
    LaunchedEffect(isTv) {
        requestInitialFocus(isTv, actionItems, focusRequesters, actionItems.size)
    }

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false,
        ),
    ) {
        ActionModalContent(
            onDismiss,
            width,
            padding,
            actionItems,
            focused,
            isTv,
            focusRequesters,
            actionItems.size,
        )
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// ActionModalRowButton
// ─────────────────────────────────────────────────────────────────────────────

/**
 * A full-width, rounded button with a thin border. On a TV device it is
 * focusable, handles keys and lights its border while focused.
 */
@Composable
fun ActionModalRowButton(
    label: String,
    onClick: () -> Unit,
    focused: MutableState<Boolean>,
    isLast: Boolean,
    dismissOnClick: Boolean,
    isTelevisionDevice: Boolean,
    modifier: Modifier,
) {
    // Remembered so that focusable and collectIsFocusedAsState share one source across
    // recompositions; the border tracks focus through it.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // Off TV the row is not focusable and gets no key events; taps still go through pointerInput.
    val keyModifier = if (isTelevisionDevice) {
        Modifier
            .focusable(interactionSource = interactionSource)
            .onKeyEvent { event ->
                handleActionKeyEvent(event, onClick, focused, dismissOnClick, isLast)
            }
    } else {
        Modifier
    }

    // The border is transparent unless on TV and focused. Padding comes last, so the border and
    // tap area cover the whole padded box.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(ItemSpacing))
            .border(
                1.5.dp,
                if (isTelevisionDevice && isFocused) ActiveButtonColor else Color.Transparent,
                RoundedCornerShape(ItemSpacing),
            )
            .then(keyModifier)
            .pointerInput(onClick, dismissOnClick, isLast) {
                // Restarted when onClick, dismissOnClick or isLast change; focused is a state
                // holder, so its current value is read without a restart.
                detectActionTap(onClick, focused, dismissOnClick, isLast)
            }
            .padding(horizontal = 16.dp, vertical = 14.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = label,
            color = ButtonContainerColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}
