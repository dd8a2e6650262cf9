/*
 * Runs the Trakt device-code sign-in and publishes its progress into status. A disabled Trakt
 * feature yields Dialog, and existing access from MediaSyncHelper yields Connected; neither case
 * makes a network call. Otherwise the state goes to Connecting, then AwaitingAuthorization with
 * the user code and verification URL, then Connected or Error. On success it starts warming the
 * cache on SessionController.scope and returns without waiting for it.
 */
package app.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.home.CacheWarmer
import app.home.SessionController
import app.home.SettingsState
import app.sync.MediaSyncHelper
import app.trakt.DeviceCodeFetch
import app.trakt.DeviceTokenPoller
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

suspend fun traktAuthorization(
    context: Context,
    settingsState: State<SettingsState>,
    status: MutableState<AuthState>,
    enabled: State<Boolean>
) {
    if (!settingsState.value.features.traktEnabled) {
        status.value = AuthState.Dialog
        return
    }

    if (MediaSyncHelper.hasAccess(context)) {
        status.value = AuthState.Connected
        return
    }

    status.value = AuthState.Connecting

    val device = try {
        withContext(Dispatchers.IO) { DeviceCodeFetch() }
    } catch (ex: CancellationException) {
        throw ex
    } catch (ex: Throwable) {
        status.value = AuthState.Error(ex.message ?: "Could not reach Trakt")
        return
    }
    // The code and URL are published before polling starts, so the screen can show them while
    // DeviceTokenPoller runs.
    status.value = AuthState.AwaitingAuthorization(device.userCode, device.verificationUrl)

    val appContext = context.applicationContext
    try {
        withContext(Dispatchers.IO) {
            DeviceTokenPoller(appContext, device)
        }
    } catch (ex: CancellationException) {
        throw ex
    } catch (ex: Throwable) {
        status.value = AuthState.Error(ex.message ?: "Authorization failed")
        return
    }

    status.value = AuthState.Connected

    // enabled is read once here, so the launched warm-up gets this value and not any later change.
    val enabledValue = enabled.value
    SessionController.scope.launch {
        CacheWarmer(appContext, enabledValue).warm()
    }
}
