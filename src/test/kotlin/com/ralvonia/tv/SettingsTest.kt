package com.ralvonia.tv

import android.app.Activity
import android.view.KeyEvent
import app.home.is4kRemovedKey
import app.home.settingsDataStore
import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.asTelevision
import com.ralvonia.tv.run.awaitFocus
import com.ralvonia.tv.run.awaitText
import com.ralvonia.tv.run.awaitValue
import com.ralvonia.tv.run.clickText
import com.ralvonia.tv.run.clickUntilShown
import com.ralvonia.tv.run.pressRemoteKey
import com.ralvonia.tv.run.settle
import com.ralvonia.tv.run.signUp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A setting changed on the TV settings screen is stored and still set when the activity is opened again. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class SettingsTest : ProgramTest() {

    @Before
    fun aTvWindowIsOutOfTouchMode() {
        asTelevision()
    }

    /** From the home's top bar to the settings screen, with the remote on the main profile first. */
    private fun openSettings(activity: Activity) {
        val root = activity.window.decorView
        awaitText(root, "Choose a Profile")
        // A picker without a focused control takes the first key press to give the profile the focus.
        if (runCatching { awaitFocus(root, "main profile", 3_000) }.isFailure) {
            pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_CENTER)
            awaitFocus(root, "main profile")
        }
        pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        awaitText(root, "Settings")
        clickUntilShown(root, "Settings", "Link Filtering", focusFirst = true)
    }

    @Test
    fun aLinkFilterSwitchedOnInSettingsIsStillOnAfterTheActivityIsOpenedAgain() {
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        var root = first.get().window.decorView
        awaitFocus(root, "Sign in with Google")
        signUp(root, "settings.user@example.org", pro = false)
        openSettings(first.get())
        awaitText(root, "8 filter(s)")
        // Connected Apps' Cloud Connect, pressed with the remote, opens the Bellebex Service section with the focus in it.
        awaitFocus(root, "Account")
        repeat(8) { pressRemoteKey(first.get(), KeyEvent.KEYCODE_DPAD_DOWN); settle(100) }
        awaitFocus(root, "Connected Apps")
        pressRemoteKey(first.get(), KeyEvent.KEYCODE_DPAD_RIGHT)
        settle(100)
        repeat(3) { pressRemoteKey(first.get(), KeyEvent.KEYCODE_DPAD_DOWN); settle(100) }
        awaitFocus(root, "Connect")
        pressRemoteKey(first.get(), KeyEvent.KEYCODE_DPAD_CENTER)
        awaitText(root, "Choose Bellebex Service")
        awaitFocus(root, "Real-Bellebex", 5_000)
        clickText(root, "Link Filtering", focusFirst = true)
        awaitText(root, "Remove 4K")
        clickText(root, "Remove 4K", focusFirst = true)
        awaitText(root, "9 filter(s)")
        first.pause().stop().destroy()

        // Read afresh each time: a collection that starts while the write lands can miss it.
        val stored = awaitValue("the switch in the settings store", 20_000) {
            runBlocking { RuntimeEnvironment.getApplication().settingsDataStore.data.first()[is4kRemovedKey] }?.takeIf { it }
        }
        assertEquals(true, stored)

        Robolectric.buildActivity(MainActivity::class.java).setup().use { again ->
            root = again.get().window.decorView
            openSettings(again.get())
            awaitText(root, "9 filter(s)")
        }
    }
}
