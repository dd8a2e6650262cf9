/*
 * Holds the current startup stage as an observable flow. Each real change is logged with its old
 * and new value and copied to a Crashlytics custom key.
 */
package app.startup

import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.MutableStateFlow

object StartupTracker {
    val state = MutableStateFlow(StartupStage.Launching)

    fun setStage(
        stage: StartupStage,
        detail: String = "",
    ) {
        val old = state.value
        // Setting the current stage again is a no-op, so no duplicate log line or key write
        // occurs.
        if (old == stage) return
        state.value = stage

        val detailSuffix = if (detail.isEmpty()) "" else " ($detail)"
        StartupLog.logStep("stage", "$old -> $stage$detailSuffix")

        runCatching {
            FirebaseCrashlytics.getInstance().setCustomKey("startup_stage", stage.name)
        }
    }
}
