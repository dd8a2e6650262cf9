/*
 * Downloads the chosen release APK into cache storage on the IO dispatcher. On success it stores
 * the file path in _uiState and starts installation. On failure it clears the progress and path
 * and reports the error.
 */
package app.update

import android.app.Application
import com.ralvonia.tv.updater.UpdateViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import java.io.File

internal suspend fun UpdateViewModel.downloadUpdate(latestRelease: ReleaseInfo) {
    _uiState.update {
        it.copy(
            isDownloading = true,
            downloadProgress = 0f,
            errorMessage = null,
        )
    }

    // Every character outside letters, digits, dot, underscore and hyphen becomes an underscore.
    // For example, "My App v2.apk" becomes "My_App_v2.apk".
    val safeName = latestRelease.assetName
        .replace(Regex("[^a-zA-Z0-9._-]"), "_")
    val dest = File(File(getApplication<Application>().cacheDir, "updates"), safeName)

    val resultRef = withContext(Dispatchers.IO) {
        runCatching { downloadApkJob(latestRelease, dest) }
    }

    resultRef
        .onSuccess { file ->
            _uiState.update {
                it.copy(
                    isDownloading = false,
                    downloadProgress = 1f,
                    downloadedApkPath = file.absolutePath,
                    errorMessage = null,
                )
            }
            // This runs after downloadedApkPath is set, so the install step can read the path from
            // state.
            installUpdateOrRequestPermission()
        }
        .onFailure { error ->
            _uiState.update {
                // downloadProgress is null after failure, while 0f marks a download that has just
                // started.
                it.copy(
                    isDownloading = false,
                    downloadProgress = null,
                    downloadedApkPath = null,
                    errorMessage = error.message ?: "Download failed",
                )
            }
        }
}
