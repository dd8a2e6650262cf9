/*
 * Runs UpdateViewModel through a real update check and then a download, waiting on its uiState
 * after each call before asserting on that state.
 */
package com.ralvonia.tv.updater

import com.ralvonia.tv.awaitMain
import com.ralvonia.tv.run.ProgramTest
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UpdateViewModelTest : ProgramTest() {

    /** The latest GitHub release is newer than versionName 1.0.0, and its APK is downloaded. */
    @Test
    fun aNewerReleaseIsOfferedAndItsApkDownloaded() {
        val updates = UpdateViewModel(RuntimeEnvironment.getApplication())
        updates.checkForUpdates(false, true)
        // The wait also ends on an error, so a failed check still stops waiting and prints its
        // state in the assertion message below.
        val offered = updates.uiState.awaitMain("check result") { !it.isChecking && (it.update != null || it.errorMessage != null) }
        assertTrue(offered.toString(), offered.isUpdateAvailable && offered.showDialog)
        updates.downloadUpdate()
        // An error also ends this wait; the path is then null and the !! below throws.
        val done = updates.uiState.awaitMain("download") { it.downloadedApkPath != null || it.errorMessage != null }
        val apk = File(done.downloadedApkPath!!)
        assertTrue(apk.length() > 0)
    }
}
