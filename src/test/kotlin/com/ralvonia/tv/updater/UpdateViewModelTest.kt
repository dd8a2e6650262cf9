package com.ralvonia.tv.updater

import android.os.Looper
import app.update.UpdateUiState
import java.io.File
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandIns

@RunWith(RobolectricTestRunner::class)
class UpdateViewModelTest {

    private fun UpdateViewModel.awaitState(what: String, check: (UpdateUiState) -> Boolean): UpdateUiState {
        val end = System.currentTimeMillis() + 20_000
        while (!check(uiState.value)) {
            if (System.currentTimeMillis() > end) throw AssertionError("no $what: ${uiState.value}")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        return uiState.value
    }

    /** Job 33: the latest GitHub release is newer than versionName 1.0.0, and its APK is downloaded. */
    @Test
    fun aNewerReleaseIsOfferedAndItsApkDownloaded() {
        StandIns.start()
        val updates = UpdateViewModel(RuntimeEnvironment.getApplication())
        updates.checkForUpdates(false, true)
        val offered = updates.awaitState("check result") { !it.isChecking && (it.update != null || it.errorMessage != null) }
        assertTrue(offered.toString(), offered.isUpdateAvailable && offered.showDialog)
        updates.downloadUpdate()
        val done = updates.awaitState("download") { it.downloadedApkPath != null || it.errorMessage != null }
        val apk = File(done.downloadedApkPath!!)
        assertTrue(apk.length() > 0)
    }
}
