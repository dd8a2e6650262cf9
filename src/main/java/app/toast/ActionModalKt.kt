@file:JvmName("ActionModalKt")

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
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.delay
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
@get:JvmName("getButtonPressedColor")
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
@get:JvmName("getDisabledButtonColor")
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
        (rememberComposableLambda(499170726, true, ActionModalContent(
            onDismiss,
            width.value,
            padding.value,
            actionItems,
            focused,
            isTv,
            focusRequesters,
            actionItems.size,
        )) as @Composable () -> Unit)()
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

// ─────────────────────────────────────────────────────────────────────────────
// Focus, keys and taps of the rows
// ─────────────────────────────────────────────────────────────────────────────

/**
 * On a TV device, focuses the first row ([focusRequesters] at 0), or the Close row (at
 * [closeIndex]) when there are no [actionItems]. The dialog's rows attach a moment after the
 * dialog opens, so the request waits a moment and is tried again while no row takes it.
 */
suspend fun requestInitialFocus(
    isTv: Boolean,
    actionItems: List<Any>,
    focusRequesters: List<FocusRequester>,
    closeIndex: Int,
) {
    if (!isTv) return
    val target = if (actionItems.isEmpty()) focusRequesters[closeIndex] else focusRequesters[0]
    repeat(20) {
        delay(50)
        if (target.requestFocus(FocusDirection.Enter)) return
    }
}

/**
 * Key handler of a row: the center or Enter key runs [onClick] when it is released. [pending]
 * (the modal's shared flag, true when it opens) is true until a press of such a key starts inside
 * the modal, so the release of the long press that opened the modal runs nothing. The key events
 * of those keys are consumed; other keys (moving focus) pass on. [dismissOnClick] and [isLast] are
 * the row's flags as its caller passes them; the key handling does not depend on them.
 */
fun handleActionKeyEvent(
    event: KeyEvent,
    onClick: () -> Unit,
    pending: MutableState<Boolean>,
    dismissOnClick: Boolean,
    isLast: Boolean,
): Boolean {
    if (event.key != Key.DirectionCenter && event.key != Key.Enter && event.key != Key.NumPadEnter) return false
    when (event.type) {
        KeyEventType.KeyDown -> pending.value = false
        KeyEventType.KeyUp -> if (!pending.value) onClick()
    }
    return true
}

/** Tap handling of a row: a tap runs [onClick] (see [PointerDragHandler] and [PressHandler]). */
suspend fun PointerInputScope.detectActionTap(
    onClick: () -> Unit,
    pending: MutableState<Boolean>,
    dismissOnClick: Boolean,
    isLast: Boolean,
) {
    with(PointerDragHandler(onClick, pending, dismissOnClick, isLast)) { invoke() }
}
