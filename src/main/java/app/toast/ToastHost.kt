/*
 * Renders the app's one toast. ToastHost collects the toast flow from ToastManager and keeps a
 * separate displayed copy that syncDisplayedToast maintains. AnimatedVisibility toggles on whether
 * the current value is null, and its content draws the live toast or, during the exit, the
 * retained copy. AppNotificationToast takes its icon and tint from toastTypeStyle.
 */
package app.toast

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The app-wide toast: shows ToastManager's current toast where [modifier] places it. The shown copy
 * stays for the 280 ms of the exit animation after the toast is cleared (syncDisplayedToast).
 */
@Composable
fun ToastHost(modifier: Modifier) {
    val toast = ToastManager.toast.collectAsState()
    val displayed = remember { mutableStateOf<AppToastPayload?>(null) }
    // Keyed on the toast value, so each change restarts the effect and cancels any sync still
    // running for the previous toast.
    LaunchedEffect(toast.value) {
        syncDisplayedToast(toast, displayed)
    }
    // Offsets are half the content height, so a 60 px toast slides in from 30 px below. Once the
    // toast is cleared, toast.value is null and the content falls back to the displayed copy, so
    // the exit animation still has something to draw.
    AnimatedVisibility(
        visible = toast.value != null,
        modifier = modifier,
        enter = fadeIn() + slideInVertically { it / 2 },
        exit = fadeOut() + slideOutVertically { it / 2 },
    ) {
        (toast.value ?: displayed.value)?.let { AppNotificationToast(it) }
    }
}

/** Icon and tint of each toast type. */
fun toastTypeStyle(type: ToastType): TypeStyle = when (type) {
    ToastType.Success -> TypeStyle(Icons.Filled.CheckCircle, Color(0xFF4CAF50))
    ToastType.Error -> TypeStyle(Icons.Filled.Error, Color(0xFFFF6B6B))
    ToastType.Warning -> TypeStyle(Icons.Filled.Warning, Color(0xFFFFC107))
    ToastType.Info -> TypeStyle(Icons.Filled.Info, Color(0xFF64B5F6))
}

/** One toast: its type's icon, the title and, when there is one, the message line. */
@Composable
fun AppNotificationToast(toast: AppToastPayload) {
    val style = toastTypeStyle(toast.type)
    // The first padding sits outside the background and acts as a margin, while the second pads
    // inside the rounded card. The card's width is capped at 480 dp.
    Row(
        modifier = Modifier
            .padding(16.dp)
            .widthIn(max = 480.dp)
            .background(Color(0xEE1C1C22), RoundedCornerShape(12.dp))
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Icon(style.icon, contentDescription = null, tint = style.iconTint, modifier = Modifier.size(24.dp))
        Column {
            Text(toast.title, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
            // With a blank message the Column holds only the title, which stays centred beside the
            // icon.
            if (toast.message.isNotBlank()) {
                // Alpha 0xB3 is 179 of 255, about 70 % white, so the message reads dimmer than the
                // title.
                Text(toast.message, color = Color(0xB3FFFFFF), fontSize = 13.sp)
            }
        }
    }
}
