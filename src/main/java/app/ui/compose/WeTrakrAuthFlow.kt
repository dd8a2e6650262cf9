/*
 * Runs the WeTrakr device-code sign-in by publishing AuthState steps. Disabled or Connected exit
 * early. Otherwise the states go Requesting, then AwaitingAuthorization with the user code, then
 * Connected once token polling returns. Both network calls run on Dispatchers.IO. Any failure
 * other than cancellation sets AuthState.Error with the exception message or a fallback, and the
 * function returns.
 */
package app.ui.compose

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.home.CacheRefresher
import app.home.SessionController
import app.screens.AuthState
import app.trakt2.PollDeviceToken
import app.trakt2.RequestDeviceCode
import app.trakt2.UiState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Same device-code flow as Ixrivo, but it checks for a connected service instead of an enabled one.
 */
internal suspend fun WeTrakrAuthFlow(
    context: Context,
    authState: State<UiState>,
    resultState: MutableState<AuthState>,
    notifyState: State<Boolean>,
) {
    if (!authState.value.enabled) {
        resultState.value = AuthState.Disabled
        return
    }

    if (SessionController.isServiceConnected(context)) {
        resultState.value = AuthState.Connected
        return
    }

    resultState.value = AuthState.Requesting
    val response = try {
        withContext(Dispatchers.IO) { RequestDeviceCode() }
    } catch (error: Throwable) {
        // Rethrowing keeps coroutine cancellation working, so only real failures become
        // AuthState.Error.
        if (error is CancellationException) throw error
        resultState.value = AuthState.Error(error.message ?: "Could not reach WeTrakr")
        return
    }

    resultState.value = AuthState.AwaitingAuthorization(
        userCode = response.userCode,
        verificationUrl = response.verificationUrl,
    )

    val applicationContext = context.applicationContext
    try {
        withContext(Dispatchers.IO) { PollDeviceToken(applicationContext, response) }
    } catch (error: Throwable) {
        if (error is CancellationException) throw error
        resultState.value = AuthState.Error(error.message ?: "Authorization failed")
        return
    }

    // Connected is published before the refresh starts. The refresh is launched in
    // SessionController.scope with the application context and the notify value read here, so it
    // is not tied to this coroutine.
    resultState.value = AuthState.Connected
    val notify = notifyState.value
    SessionController.scope.launch {
        CacheRefresher(applicationContext, notify).refresh()
    }
}
