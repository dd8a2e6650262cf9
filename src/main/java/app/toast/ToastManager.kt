package app.toast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicLong

/** Holds the toast that is currently shown. */
object ToastManager {
    /** Pending auto-dismiss of the shown toast. */
    var dismissJob: Job? = null

    /**
     * Main.immediate runs show's block at once when called on the main thread. SupervisorJob keeps
     * one failed child from cancelling the scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    val currentToast = MutableStateFlow<AppToastPayload?>(null)
    val toast: StateFlow<AppToastPayload?> = currentToast.asStateFlow()
    val nextId = AtomicLong(0L)

    fun show(title: String, message: String = "", type: ToastType, durationMs: Long = 3000L) {
        scope.launch {
            // Stops the previous timer so it cannot clear the toast early.
            dismissJob?.cancel()
            // Ids start at 1 and rise with each call.
            val shown = AppToastPayload(title, message, type, durationMs, nextId.incrementAndGet())
            currentToast.value = shown
            dismissJob = launch { dismissAfterDelay(durationMs, shown) }
        }
    }

    /**
     * One-line toast: message is shown as the title, for durationSeconds (3 s unless given, as
     * show's default).
     */
    fun showResolveError(message: String, type: ToastType, durationSeconds: Int = 3) {
        show(title = message, type = type, durationMs = durationSeconds * 1000L)
    }
}
