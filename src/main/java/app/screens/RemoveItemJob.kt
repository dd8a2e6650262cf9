/*
 * Calls AddonRegistry.verifyAddon with the add-on id and name, and shows an error toast if the
 * result failed. Success shows nothing.
 */
package app.screens

import app.home.AddonRegistry
import app.toast.ToastManager
import app.toast.ToastType
import kotlinx.coroutines.CoroutineScope

class RemoveItemJob(
    private val addonId: String,
    private val name: String
) : suspend (CoroutineScope) -> Unit {
    // Launched as a coroutine's block (ActionRunner kind 5).
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        val result = AddonRegistry.verifyAddon(addonId, name)
        val e = result.exceptionOrNull()
        if (e != null) {
            // Uses a fixed text when the exception carries no message.
            ToastManager.showResolveError(e.message ?: "Failed to remove", ToastType.Error, 10)
        }
    }
}
