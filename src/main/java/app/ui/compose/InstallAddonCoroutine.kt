/*
 * Installs one add-on URL as a coroutine body. The loading flag is raised before an
 * InstallAddonRequest runs and lowered after it. On success the URL input is cleared, the add-on
 * counter grows by one and a success toast is shown. On failure the exception is turned into a
 * user message for an error toast.
 */
package app.ui.compose

import androidx.compose.runtime.MutableState
import app.home.AddonRegistry
import app.toast.ToastManager
import app.toast.ToastType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.NonCancellable

class InstallAddonCoroutine(
    val loadingState: MutableState<Boolean>,
    val ownerId: String,
    val addonUrl: String,
    val addonUrlState: MutableState<String?>,
    val addonCountState: MutableState<Int>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        loadingState.value = true
        // NonCancellable lets registration finish even if the launching scope is cancelled, so the
        // loading flag is still reset.
        val result = withContext(NonCancellable, InstallAddonRequest(ownerId, addonUrl))
        loadingState.value = false
        if (result.isSuccess) {
            addonUrlState.value = null
            addonCountState.value = addonCountState.value + 1
            ToastManager.showResolveError("Add-on added successfully", ToastType.Success, 10)
        }
        val error = result.exceptionOrNull()
        if (error != null) {
            val message = AddonRegistry.toUserMessage(error)
            ToastManager.showResolveError(message, ToastType.Error, 10)
        }
    }
}
