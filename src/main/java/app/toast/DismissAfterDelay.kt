package app.toast

import kotlinx.coroutines.delay

/** Waits [durationMs], then clears the current toast if it is still [toast]. */
suspend fun dismissAfterDelay(durationMs: Long, toast: AppToastPayload) {
    delay(durationMs)
    val current = ToastManager.currentToast
    // Identity check: a newer toast shown meanwhile is left alone.
    if (current.value === toast) {
        current.value = null
    }
}
