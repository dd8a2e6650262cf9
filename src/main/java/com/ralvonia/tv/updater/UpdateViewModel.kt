package com.ralvonia.tv.updater

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.update.CheckLatestReleaseJob
import app.update.DownloadApkJob
import app.update.HttpClientHolder
import app.update.PreferenceKeys
import app.update.ReleaseFetcher
import app.update.ReleaseInfo
import app.update.UpdateUiState
import app.update.checkUpdate
import app.update.dismissUpdate
import app.update.downloadUpdate
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * In-app updater: checks the latest GitHub release, downloads its APK into the cache and installs
 * it (asking for the unknown-sources permission first where Android needs it).
 */
class UpdateViewModel(application: Application) : AndroidViewModel(application) {

    val _uiState = MutableStateFlow(
        UpdateUiState(
            isChecking = false,
            update = null,
            isUpdateAvailable = false,
            isDownloading = false,
            downloadProgress = null,
            downloadedApkPath = null,
            showDialog = false,
            showNoUpdateToastHint = false,
            showUnknownSourcesDialog = false,
            errorMessage = null,
        )
    )
    val uiState: StateFlow<UpdateUiState> = _uiState.asStateFlow()

    val updatePreferences = PreferenceKeys(application)
    val gitHubReleaseClient = ReleaseFetcher()
    val apkDownloader = HttpClientHolder()

    /** The latest release; throws when it cannot be fetched or has no APK. */
    @Suppress("UNCHECKED_CAST")
    suspend fun fetchLatestRelease(): ReleaseInfo =
        withContext(Dispatchers.IO, CheckLatestReleaseJob(this, null) as suspend CoroutineScope.() -> Any?) as ReleaseInfo

    /** Downloads [release]'s APK into [dest]; throws on failure. */
    @Suppress("UNCHECKED_CAST")
    suspend fun downloadApkJob(release: ReleaseInfo, dest: File): File =
        withContext(Dispatchers.IO, DownloadApkJob(this, release, dest, null) as suspend CoroutineScope.() -> Any?) as File

    /** Download progress: the fraction done, or null while the total size is unknown. */
    fun onDownloadProgress(bytesRead: Long, totalBytes: Long?) {
        val progress = totalBytes?.takeIf { it > 0L }?.let { (bytesRead.toFloat() / it).coerceIn(0f, 1f) }
        _uiState.update { it.copy(downloadProgress = progress) }
    }

    fun checkForUpdates(openDialog: Boolean, showNoUpdateHint: Boolean) {
        viewModelScope.launch { checkUpdate(openDialog, showNoUpdateHint) }
    }

    fun dismissDialog() {
        _uiState.update { it.copy(showDialog = false) }
    }

    /** Closes the unknown-sources dialog; the update prompt stays. */
    fun dismissUnknownSourcesDialog() {
        _uiState.update { it.copy(showUnknownSourcesDialog = false) }
    }

    /** Stores the offered release as ignored and closes the dialog. */
    fun ignoreThisVersion() {
        viewModelScope.launch { dismissUpdate() }
    }

    fun downloadUpdate() {
        val state = _uiState.value
        val release = state.update ?: return
        if (state.isDownloading) return
        viewModelScope.launch { downloadUpdate(release) }
    }

    /**
     * Installs the downloaded APK, or shows the unknown-sources dialog while the app may not
     * install packages.
     */
    fun installUpdateOrRequestPermission() {
        val app = getApplication<Application>()
        val path = _uiState.value.downloadedApkPath ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !app.packageManager.canRequestPackageInstalls()) {
            _uiState.update { it.copy(showUnknownSourcesDialog = true) }
            return
        }
        _uiState.update { it.copy(showUnknownSourcesDialog = false) }
        runCatching { ApkInstaller.install(app, File(path)) }
            .onFailure { error -> _uiState.update { it.copy(errorMessage = error.message ?: "Install failed") } }
    }

    /** Opens the system page where the user lets this app install packages. */
    fun openUnknownSourcesSettings() {
        val app = getApplication<Application>()
        _uiState.update { it.copy(showUnknownSourcesDialog = false) }
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + app.packageName))
        } else {
            Intent(Settings.ACTION_SECURITY_SETTINGS)
        }
        runCatching { app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }
}
