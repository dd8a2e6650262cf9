package com.ralvonia.tv

import android.provider.Settings
import com.ralvonia.tv.run.asTelevision
import com.ralvonia.tv.run.awaitText
import com.ralvonia.tv.run.clickText
import com.ralvonia.tv.run.screenTexts
import com.ralvonia.tv.run.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * With no server to reach (the stand-ins are not started, so the hosts file's loopback address refuses
 * every connection) the start shows the offline screen instead of the sign-in; "Try again" checks the network
 * again and, still offline, stays; "Open network settings" opens the Wi-Fi settings; "Dismiss" leaves the app.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class OfflineScreenTest {

    @Before
    fun aTv() {
        asTelevision()
    }

    @Test
    fun offlineAtStartShowsTheOfflineScreenWhoseButtonsRetryOpenSettingsAndLeave() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val root = activity.window.decorView
            awaitText(root, "Can't connect right now", 40_000)
            assertFalse(screenTexts(root).toString(), screenTexts(root).any { it.contains("Create an account", ignoreCase = true) })

            // The check runs again (the button shows a spinner meanwhile); the network is still down: no restart.
            clickText(root, "TRY AGAIN")
            settle(3_000)
            awaitText(root, "TRY AGAIN")
            assertFalse(activity.isFinishing)

            clickText(root, "OPEN NETWORK SETTINGS")
            assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).nextStartedActivity?.action)

            clickText(root, "DISMISS")
            assertTrue(activity.isFinishing)
        }
    }
}
