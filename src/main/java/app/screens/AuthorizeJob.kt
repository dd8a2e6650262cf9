/*
 * Runs device-code authorization as a coroutine body and publishes each stage to authState. It
 * stops early with Disabled when settings are off, or with Connected when SearchSettings already
 * reports the service enabled. Otherwise it requests a code, shows its user code and verification
 * URL, then waits in pollDeviceToken; only after that returns does it mark Connected and restart
 * sync with the current syncEnabledState value.
 */
package app.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

internal class AuthorizeJob(
    private val context: Context,
    private val settingsState: State<DebridytSettings>,
    private val authState: MutableState<AuthState>,
    private val syncEnabledState: State<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        if (!settingsState.value.enabled) {
            authState.value = AuthState.Disabled
            return
        }
        if (SearchSettings.isServiceEnabled(context)) {
            authState.value = AuthState.Connected
            return
        }

        authState.value = AuthState.Requesting
        val ticket = try {
            DebridytClient.requestDeviceCode()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            authState.value = AuthState.Error(e.message ?: "Could not reach WeTrakr")
            return
        }

        authState.value = AuthState.AwaitingAuthorization(ticket.userCode, ticket.verificationUrl)
        try {
            DebridytClient.pollDeviceToken(context.applicationContext, ticket)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            authState.value = AuthState.Error(e.message ?: "Authorization failed")
            return
        }

        authState.value = AuthState.Connected
        SearchSettings.restartSync(context, syncEnabledState.value)
    }
}
