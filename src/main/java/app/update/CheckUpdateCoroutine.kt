/*
 * Checks for a newer release and publishes the outcome into _uiState. It flags the check as
 * running, reads the dismissed tag, fetches the latest release on the IO dispatcher, and records
 * the check time. It then compares versions and writes either the result or the error.
 */
package app.update

import android.app.Application
import com.ralvonia.tv.updater.UpdateViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * openDialog shows the dialog even when no update is found. showNoUpdateHint asks the UI to report
 * that the app is current.
 */
internal suspend fun UpdateViewModel.checkUpdate(openDialog: Boolean, showNoUpdateHint: Boolean) {
    _uiState.update {
        it.copy(
            isChecking = true,
            errorMessage = null,
            showNoUpdateToastHint = false,
        )
    }

    // The dismissed tag is read once, before the fetch, so the comparison below uses the value
    // stored at that moment.
    val dismissed = updatePreferences.dismissedVersionTagFlow.first()

    // runCatching turns a thrown fetch error into a failed Result, so the failure branch updates
    // state instead of propagating.
    val resultRef = withContext(Dispatchers.IO) {
        runCatching { fetchLatestRelease() }
    }
    // The check time is stored for both success and failure.
    updatePreferences.setLastCheckTimeMillis(System.currentTimeMillis())

    resultRef
        .onSuccess { release ->
            // The installed versionName (what BuildConfig.VERSION_NAME holds).
            val installed = getApplication<Application>().let { app ->
                app.packageManager.getPackageInfo(app.packageName, 0).versionName
            } ?: ""
            val latestNums = release.tagName.splitVersionNumbers()
            val installedNums = installed.splitVersionNumbers()

            val available = if (latestNums != null && installedNums != null) {
                // Missing components count as 0 and the first differing component decides. For
                // example, 1.10 against 1.9 gives true, and 1.2 against 1.2.0 gives false.
                val max = maxOf(latestNums.size, installedNums.size)
                var res = false
                for (i in 0 until max) {
                    val l = if (i in latestNums.indices) latestNums[i] else 0
                    val c = if (i in installedNums.indices) installedNums[i] else 0
                    if (l != c) {
                        res = l > c
                        break
                    }
                }
                res
            } else {
                // This fallback is used when either side fails to split into numbers. Any
                // difference counts as available, in either direction, but a blank string on
                // either side gives false.
                val latestNorm = release.tagName.normalizeVersion()
                val currentNorm = installed.normalizeVersion()
                latestNorm.isNotBlank() && currentNorm.isNotBlank() && latestNorm != currentNorm
            }

            // A dismissed tag suppresses only the automatic dialog, and openDialog still forces it
            // open.
            val shouldOpenDialog = available && (dismissed != release.tagName)
            _uiState.update {
                it.copy(
                    isChecking = false,
                    update = release,
                    isUpdateAvailable = available,
                    showDialog = shouldOpenDialog || openDialog,
                    showNoUpdateToastHint = showNoUpdateHint && !available,
                    errorMessage = null,
                )
            }
        }
        .onFailure { error ->
            _uiState.update {
                // A failed check clears any earlier release so stale update info isn't shown.
                it.copy(
                    isChecking = false,
                    update = null,
                    isUpdateAvailable = false,
                    showDialog = openDialog,
                    errorMessage = error.message ?: "Update check failed",
                )
            }
        }
}
