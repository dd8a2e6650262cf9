package app.screens

import app.home.AddonRegistry
import app.toast.ToastManager
import app.toast.ToastType
import com.google.firebase.auth.FirebaseAuth
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The add-on install that the Add-ons section's confirm starts (HomeActionLambda kind 18): registers
 * [addonUrl] for the signed-in user (StringPairSuspendCall) and tells the outcome in a toast.
 */
class DialogActionTask(private val addonUrl: String?, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val userId = FirebaseAuth.getInstance().currentUser?.uid.orEmpty()
        val error = StringPairSuspendCall(userId, addonUrl.orEmpty()).run().exceptionOrNull()
        if (error == null) {
            ToastManager.showResolveError("Add-on added successfully", ToastType.Success, 10)
        } else {
            ToastManager.showResolveError(AddonRegistry.toUserMessage(error), ToastType.Error, 10)
        }
    }
}
