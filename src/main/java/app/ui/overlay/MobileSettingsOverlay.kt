package app.ui.overlay

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.home.AppStateHolder
import app.screens.AuthState
import app.screens.DeviceAuthDialog
import app.screens.traktAuthorization

/**
 * The phone settings' Trakt connection (MobileSettings' onOpenTrakt): the device-code dialog of
 * the TV settings, with its authorization running while it shows. Closing it (onDismiss) leaves
 * the composition and so cancels the flow.
 */
@Composable
fun MobileSettingsOverlay(onDismiss: () -> Unit) {
    val context = LocalContext.current
    val settingsState = AppStateHolder.uiStateFlow.collectAsState()
    val traktAuth = remember { mutableStateOf<AuthState>(AuthState.Requesting) }
    val traktContinueWatching = remember { derivedStateOf { settingsState.value.features.useTraktForContinueWatching } }
    LaunchedEffect(Unit) {
        traktAuthorization(context, settingsState, traktAuth, traktContinueWatching)
    }
    DeviceAuthDialog("Trakt", traktAuth.value, onDismiss)
}
