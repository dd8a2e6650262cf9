/*
 * Drives a device-code sign-in with Ixrivo and reports each stage through status. It returns early
 * with Dialog when the session state is not enabled, or with Connected when SessionController
 * already reports the service on. Otherwise it moves through Connecting, then
 * AwaitingAuthorization with the user code and URL, then Connected or Error. After success it
 * starts ClearCacheTask on SessionController.scope and does not wait for it.
 */
package app.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.home.ClearCacheTask
import app.home.SessionController
import app.ixrivo.DeviceAuthPoller
import app.ixrivo.DeviceCodeRequest
import app.ixrivo.IxrivoSessionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

suspend fun ixrivoAuthorization(
    context: Context,
    uiState: State<IxrivoSessionState>,
    status: MutableState<AuthState>,
    enabled: State<Boolean>
) {
    if (!uiState.value.enabled) {
        status.value = AuthState.Dialog
        return
    }

    if (SessionController.isServiceEnabled(context)) {
        status.value = AuthState.Connected
        return
    }

    val clientId = "YOUR_IXRIVO_CLIENT_ID"
    if (clientId.isBlank()) {
        status.value = AuthState.Error("Ixrivo client is not configured.")
        return
    }

    status.value = AuthState.Connecting

    val device = try {
        withContext(Dispatchers.IO) { DeviceCodeRequest() }
    } catch (ex: CancellationException) {
        throw ex
    } catch (ex: Throwable) {
        status.value = AuthState.Error(ex.message ?: "Could not reach Ixrivo")
        return
    }
    status.value = AuthState.AwaitingAuthorization(device.userCode, device.verificationUrl)

    val appContext = context.applicationContext
    // Any throw from DeviceAuthPoller other than cancellation ends in Error, and the cache task
    // never starts.
    try {
        withContext(Dispatchers.IO) {
            DeviceAuthPoller(appContext, device)
        }
    } catch (ex: CancellationException) {
        throw ex
    } catch (ex: Throwable) {
        status.value = AuthState.Error(ex.message ?: "Authorization failed")
        return
    }

    status.value = AuthState.Connected

    val enabledValue = enabled.value
    SessionController.scope.launch { ClearCacheTask(appContext, enabledValue).run() }
}
