/*
 * Runs AddonRegistry.loadManifest for the item id. Only on a failed Result does it show an error
 * toast, with the exception's message or a fallback text when that message is null.
 */
package app.screens

import app.home.AddonRegistry
import app.toast.ToastManager
import app.toast.ToastType

class RemoveItemCoroutine(private val itemId: String) {
    suspend fun run() {
        val removeResult = AddonRegistry.loadManifest(itemId)
        if (removeResult.isFailure) {
            ToastManager.showResolveError(removeResult.exceptionOrNull()?.message ?: "Failed to remove", ToastType.Error, 10)
        }
    }
}
