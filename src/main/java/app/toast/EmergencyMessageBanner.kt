/*
 * Shows a remotely configured emergency message as a black banner at the top of the screen, and
 * tells a toast host how much top space the banner takes. EmergencyMessageOverlay collects the
 * message flow, trims it and blanks it when showMessage is false, then decides whether the banner
 * shows. On phones, tapping close sets isToastVisible, which hides the banner until the message
 * text changes. On TV no action is passed, so the banner has no close button.
 */
package app.toast

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.home.isTelevision
import app.model.RemoteConfigManager

/**
 * Passed to toastHost only while the banner is shown; the banner's own size comes from its padding
 * and text.
 */
val bannerHeight = 52.dp

/** Emergency message banner. Without an action (TV) there is no close button and the message is centered. */
@Composable
fun EmergencyMessageBannerContent(message: String, modifier: Modifier, action: (() -> Unit)?) {
    // background comes before statusBarsPadding, so the black fill extends under the status bar
    // while the text sits below it.
    val contentModifier = modifier
        .fillMaxWidth()
        .background(Color.Black, RectangleShape)
        .statusBarsPadding()
        .padding(horizontal = 16.dp, vertical = 10.dp)

    if (action == null) {
        Box(modifier = contentModifier, contentAlignment = Alignment.Center) {
            Text(
                message,
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 18.sp,
                textAlign = TextAlign.Center,
            )
        }
    } else {
        Row(modifier = contentModifier, verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the text the width left over after the 40dp close button, keeping
            // the button at the end.
            Text(
                message,
                modifier = Modifier.weight(1f).padding(end = 4.dp),
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 18.sp,
                textAlign = TextAlign.Center,
            )

            IconButton(
                onClick = action,
                modifier = Modifier.size(40.dp),
            ) {
                Icon(Icons.Filled.Close, contentDescription = null, tint = Color.White)
            }
        }
    }
}

@Composable
fun EmergencyMessageOverlay(
    modifier: Modifier,
    showMessage: Boolean,
    toastHost: @Composable (Modifier, Dp) -> Unit,
) {
    // Remembered per context so the TV check doesn't run on every recomposition.
    val localContext = LocalContext.current
    val isPhone = remember(localContext) { !isTelevision(localContext) }
    val isToastVisible = remember { mutableStateOf(false) }

    val emergencyMessage: String? by RemoteConfigManager.emergencyMessageFlow.collectAsState()
    // A null, empty or all-whitespace message becomes an empty string, as does any message when
    // showMessage is false, and an empty string hides the banner.
    val currentMessage = if (showMessage) emergencyMessage?.trim().orEmpty() else ""

    // Runs on first composition and whenever the text changes, clearing an earlier close tap so a
    // new message shows again.
    LaunchedEffect(currentMessage) {
        isToastVisible.value = false
    }

    val showEmergencyBanner = currentMessage.isNotEmpty() && !isToastVisible.value

    // Called on every composition before the banner, with 52dp or 0dp.
    toastHost(Modifier, if (showEmergencyBanner) bannerHeight else 0.dp)

    if (showEmergencyBanner) EmergencyMessageBannerContent(
        action = if (isPhone) {
            // Remembered without keys, so the same lambda is kept across recompositions.
            remember {
                { isToastVisible.value = true }
            }
        } else null,
        modifier = modifier,
        message = currentMessage,
    )
}
