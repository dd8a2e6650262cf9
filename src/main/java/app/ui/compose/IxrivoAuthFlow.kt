/*
 * Runs the Ixrivo device-code sign-in as a series of state updates that the dialog observes. A
 * disabled service or an already-enabled session exits at once. Otherwise a device code is
 * requested, shown to the user, and polled until authorization completes. Both network steps run
 * on Dispatchers.IO. Any failure other than cancellation becomes an ErrorState holding the
 * exception message or a fallback text.
 */
package app.ui.compose

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.home.ClearCacheTask
import app.home.SessionController
import app.screens.AwaitingAuthorization
import app.screens.DialogState
import app.screens.ErrorState
import app.screens.IdleState
import app.screens.LoadingState
import app.ixrivo.DeviceAuthPoller
import app.ixrivo.DeviceCodeRequest
import app.ixrivo.UiState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Drives the Ixrivo device-code dialog. Every exit except a rethrown cancellation leaves
 * resultState set, so the dialog never stays on LoadingState.
 */
internal suspend fun IxrivoAuthFlow(
    context: Context,
    authState: State<UiState>,
    resultState: MutableState<DialogState>,
    notifyState: State<Boolean>,
) {
    if (!authState.value.enabled) {
        resultState.value = DialogState.Hidden
        return
    }

    if (SessionController.isServiceEnabled(context)) {
        resultState.value = IdleState
        return
    }

    // Device authorization needs a client id
    if ("YOUR_IXRIVO_CLIENT_ID".isBlank()) {
        resultState.value = ErrorState("Ixrivo client is not configured.")
        return
    }

    resultState.value = LoadingState
    val response = try {
        withContext(Dispatchers.IO) { DeviceCodeRequest() }
    } catch (error: Throwable) {
        // Cancellation is rethrown so the caller's coroutine ends normally instead of showing an
        // error.
        if (error is CancellationException) throw error
        resultState.value = ErrorState(error.message ?: "Could not reach Ixrivo")
        return
    }

    resultState.value = AwaitingAuthorization(
        code = response.userCode,
        verificationUrl = response.verificationUrl,
    )

    // The poller and the background cache task get the application context, so neither keeps the
    // screen's context.
    val applicationContext = context.applicationContext
    try {
        withContext(Dispatchers.IO) { DeviceAuthPoller(applicationContext, response) }
    } catch (error: Throwable) {
        if (error is CancellationException) throw error
        resultState.value = ErrorState(error.message ?: "Authorization failed")
        return
    }

    resultState.value = IdleState
    // The notify flag is read here, so the task uses its value at the moment authorization
    // finished. The task runs in SessionController.scope and is not cancelled along with this
    // caller.
    val notify = notifyState.value
    SessionController.scope.launch {
        ClearCacheTask(applicationContext, notify)
    }
}
