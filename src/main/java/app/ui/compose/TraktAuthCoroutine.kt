/*
 * Runs the Trakt device-code sign-in and reports each step through authState. The state is Hidden
 * when Trakt is disabled and Closed when access already exists. Otherwise it moves to Loading,
 * then AwaitingAuthorization with the user code, then ends as Closed or an ErrorState. Network
 * calls run on Dispatchers.IO, while state writes happen in the caller's context. After success,
 * cache warming is launched on SessionController.scope so this function does not wait for it.
 */
package app.ui.compose

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.home.SettingsState
import app.screens.AwaitingAuthorization
import app.trakt.DeviceCodeFetch
import app.trakt.DeviceTokenPoller
import app.trakt.TraktHttp
import app.screens.DialogState
import app.screens.ErrorState
import app.home.CacheWarmer
import app.home.SessionController
import app.sync.MediaSyncHelper
import app.screens.AuthState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun authorizeTrakt(
    coroutineScope: CoroutineScope,
    appContext: Context,
    accessGranted: State<SettingsState>,
    authState: MutableState<AuthState?>,
    featuresEnabled: State<Boolean>,
) {
    // The settings are read once per call. Later changes to them do not affect a run that is
    // already in progress.
    if (!accessGranted.value.features.traktEnabled) {
        authState.value = DialogState.Hidden
    } else if (MediaSyncHelper.hasAccess(appContext)) {
        authState.value = DialogState.Closed
    } else {
        authState.value = DialogState.Loading
        // Any failure while requesting the device code, cancellation included, ends in an error state
        val deviceCodeResponse = try {
            withContext(Dispatchers.IO) {
                DeviceCodeFetch(TraktHttp.client)
            }
        } catch (throwable: Throwable) {
            // If the exception carries no message, a fixed fallback text is shown instead.
            authState.value = ErrorState(
                message = throwable.message ?: "Could not reach Trakt",
            )
            return
        }
        // The code and URL are published before polling starts, so the dialog can show them while
        // the poller waits for the user.
        authState.value = AwaitingAuthorization(
            userCode = deviceCodeResponse.userCode,
            verificationUrl = deviceCodeResponse.verificationUrl,
        )
        try {
            withContext(Dispatchers.IO) {
                DeviceTokenPoller(
                    appContext.applicationContext,
                    deviceCodeResponse,
                )
            }
        } catch (throwable: Throwable) {
            // Unlike the code fetch, cancellation here is rethrown. The coroutine ends cancelled
            // and authState is left at AwaitingAuthorization.
            if (throwable is CancellationException) {
                throw throwable
            }
            authState.value = ErrorState(
                message = throwable.message ?: "Authorization failed",
            )
            return
        }
        authState.value = DialogState.Closed
        // The flag is read now and passed by value, so the launched job does not read the State
        // later.
        val isEnabled = featuresEnabled.value
        val applicationContext = appContext.applicationContext
        // launch returns at once, and errors from CacheWarmer do not reach this function.
        SessionController.scope.launch {
            CacheWarmer(applicationContext, isEnabled)
        }
    }
}
