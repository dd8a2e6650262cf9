package com.ralvonia.tv

import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageInstaller
import android.os.Looper
import android.provider.Settings
import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.asTelevision
import com.ralvonia.tv.run.awaitText
import com.ralvonia.tv.run.awaitValue
import com.ralvonia.tv.run.clickText
import com.ralvonia.tv.run.clickUntilShown
import com.ralvonia.tv.run.screenTexts
import com.ralvonia.tv.run.signUpToHome
import com.ralvonia.tv.updater.UpdateInstallReceiver
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowPackageInstaller

/**
 * On screen, Settings → About → "Check for updates" offers the stand-in's newer GitHub release, "Download"
 * fetches its APK, the app first asks for the unknown-sources permission, and once it is given "Install" writes the
 * APK into a PackageInstaller session whose answer (the user must confirm) makes the app start the confirm intent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi", shadows = [UpdateTest.SessionNeedsUserAction::class])
class UpdateTest : ProgramTest() {

    /**
     * The device's package installer as it answers an app that installs its own update: the session's status
     * receiver gets STATUS_PENDING_USER_ACTION with the confirm intent (Robolectric's session answers with no status).
     */
    @Implements(PackageInstaller.Session::class)
    class SessionNeedsUserAction : ShadowPackageInstaller.ShadowSession() {
        @Implementation
        override fun commit(statusReceiver: IntentSender) {
            val answer = Intent()
                .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION)
                .putExtra(Intent.EXTRA_INTENT, Intent(CONFIRM_INSTALL))
            statusReceiver.sendIntent(RuntimeEnvironment.getApplication(), 0, answer, null, null)
        }
    }

    companion object {
        const val CONFIRM_INSTALL = "android.content.pm.action.CONFIRM_INSTALL"
    }

    @Before
    fun aTvWindowIsOutOfTouchMode() {
        asTelevision()
    }

    private fun awaitStarted(action: String): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        return awaitValue("an activity started for $action", 30_000) {
            generateSequence { app.nextStartedActivity }.firstOrNull { it.action == action }
        }
    }

    @Test
    fun theOfferedReleaseIsDownloadedAndHandedToThePackageInstaller() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val root = controller.get().window.decorView
            signUpToHome(controller.get(), "update.user@example.org", pro = false)
            clickUntilShown(root, "Settings", "About", focusFirst = true)
            clickUntilShown(root, "About", "Check for updates", focusFirst = true)
            clickText(root, "Check for updates", focusFirst = true)
            awaitText(root, "Update available: RalvoNia TV 1.1.0")

            clickText(root, "Download")
            // This app may not install packages yet: it asks, and "Open settings" opens the system's page for it.
            awaitText(root, "Allow app installs")
            // Its Cancel closes it and leaves the prompt, whose Install asks again.
            clickText(root, "Cancel")
            awaitValue("the permission dialog closed", 10_000, { screenTexts(root) }) { screenTexts(root).takeIf { "Allow app installs" !in it && "Install" in it } }
            clickText(root, "Install")
            awaitText(root, "Allow app installs")
            val apk = File(app.cacheDir, "updates").listFiles().orEmpty().single { it.name.endsWith(".apk") }
            assertTrue(apk.toString(), apk.length() > 0)
            clickText(root, "Open settings")
            val settings = awaitStarted(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
            assertEquals("package:" + app.packageName, settings.dataString)

            // The user allows it there and comes back to the prompt.
            shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
            clickText(root, "Install")
            awaitStarted(CONFIRM_INSTALL)
            assertTrue(screenTexts(root).toString(), "Allow app installs" !in screenTexts(root))
        }
    }

    @Test
    fun aPermanentInstallFailureIsNotHandedToTheInstallerAgain() {
        val app = RuntimeEnvironment.getApplication()
        val apk = File(app.cacheDir, "updates/update.apk").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(64)) }
        // The installer's answer that the update conflicts with the installed app ended in endless reinstalls.
        app.sendBroadcast(Intent("com.ralvonia.tv.updater.INSTALL_STATUS").setClass(app, UpdateInstallReceiver::class.java)
            .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE_CONFLICT).putExtra("apk_path", apk.path))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Any>(), app.packageManager.packageInstaller.allSessions)
    }
}
