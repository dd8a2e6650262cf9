package app.screens

import app.home.AddonRegistry
import app.toast.ToastManager
import app.toast.ToastType

class RemoveItemJob(
    private val addonId: String,
    private val name: String
) {
    suspend operator fun invoke() {
        val result = AddonRegistry.verifyAddon(addonId, name)
        val e = result.exceptionOrNull()
        // Success is silent; a failure shows a toast, with fallback text when the exception has no
        // message.
        if (e != null) {
            ToastManager.show(e.message ?: "Failed to remove", ToastType.Error, 10)
        }
    }
}
