/*
 * Registers an add-on from its URL and name, raising a loading flag around the work and reporting
 * the outcome by toast. Success clears the error state and bumps the counter; failure toasts a
 * user-facing message built from the exception.
 */
package app.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.home.AddOnRegistrar
import app.home.AddonRegistry
import app.toast.ToastManager
import app.toast.ToastType
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class InstallAddonJob(
    private val loading: MutableState<Boolean>,
    private val addonUrl: String,
    private val addonName: String,
    private val errorState: MutableState<String?>,
    private val count: MutableIntState
) {
    suspend operator fun invoke() {
        loading.value = true
        // NonCancellable lets registration run to completion even if the calling coroutine is
        // cancelled.
        val result = withContext(NonCancellable) {
            AddOnRegistrar(addonUrl, addonName).register()
        }
        loading.value = false
        if (result.isSuccess) {
            errorState.value = null
            count.intValue += 1
            ToastManager.showResolveError("Add-on added successfully", ToastType.Success, 10)
        }
        val e = result.exceptionOrNull()
        if (e != null) {
            ToastManager.showResolveError(AddonRegistry.toUserMessage(e), ToastType.Error, 10)
        }
    }
}
