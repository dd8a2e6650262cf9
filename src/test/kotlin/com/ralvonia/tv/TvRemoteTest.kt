package com.ralvonia.tv

import android.app.Activity
import android.view.KeyEvent
import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.asTelevision
import com.ralvonia.tv.run.awaitFocus
import com.ralvonia.tv.run.awaitValue
import com.ralvonia.tv.run.awaitText
import com.ralvonia.tv.run.focusedText
import com.ralvonia.tv.run.layOut
import com.ralvonia.tv.run.pressRemoteKey
import com.ralvonia.tv.run.screenTexts
import com.ralvonia.tv.run.settle
import com.ralvonia.tv.run.signUpToHome
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A TV is used with a remote: the D-pad moves the focus from control to control and its centre key presses. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class TvRemoteTest : ProgramTest() {

    @Before
    fun aTvWindowIsOutOfTouchMode() {
        asTelevision()
    }

    @Test
    fun theRemoteMovesThroughTheSignInScreenAndOpensAccountCreation() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val root = activity.window.decorView
            awaitFocus(root, "Sign in with Google")
            pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_DOWN)
            awaitFocus(root, "Sign in with e-mail")
            pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_DOWN)
            awaitFocus(root, "Create an account")
            pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_CENTER)
            awaitText(root, "We will send a verification link")
            awaitFocus(root, "E-mail")
        }
    }
}

/** On the TV home, the remote's D-pad moves the focus through the rows and the list follows it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class TvHomeRemoteTest : ProgramTest() {

    @Before
    fun aTvWindowIsOutOfTouchMode() {
        asTelevision()
    }

    @Test
    fun aPosterThatTakesTheFocusBringsItsRowToTheTopOfTheHome() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val root = activity.window.decorView
            signUpToHome(activity, "remote.rows@example.org", pro = false)
            awaitFocus(root, "More info", 40_000)
            // Down from the hero: the collections, the first row's "View more", then its posters.
            downTo(activity, "Mysteries & Crime")
            // A collection opened there, Back shows the collections again with the focus on them.
            pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_CENTER)
            awaitValue("the hub shown", 20_000, { screenTexts(root) }) { layOut(root); ("Settings" !in screenTexts(root)).takeIf { it } }
            // The hub's first poster has the focus, and the remote moves on from it to the row's "View all".
            awaitFocus(root, "Brassmoor Detectives", 10_000)
            pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
            awaitFocus(root, "The Seventh Lemon", 10_000)
            pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
            awaitFocus(root, "View all", 10_000)
            activity.onBackPressedDispatcher.onBackPressed()
            awaitFocus(root, "Mysteries & Crime", 20_000)
            downTo(activity, "View more")
            downTo(activity, "The Clockwork Orchard", "Ms. Pemberly's Dragon", "Gravel & Thunder")
            // The list snaps the focused poster's row under the tab bar: the hero and the collections leave.
            awaitValue("Trending Films at the top", 10_000, { screenTexts(root) }) { rowAtTheTop(root) }
            // A title opened there, Back shows that row again (RestoreScrollEffect), not the hero.
            pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_CENTER)
            awaitText(root, "Mark watched", 40_000)
            awaitValue("the home left", 20_000, { screenTexts(root) }) { layOut(root); ("Settings" !in screenTexts(root)).takeIf { it } }
            activity.onBackPressedDispatcher.onBackPressed()
            awaitValue("Trending Films at the top again", 20_000, { screenTexts(root) }) { rowAtTheTop(root) }
            // The restored row's first poster has the focus, and the remote moves on from it.
            awaitFocus(root, "The Clockwork Orchard", 10_000)
            pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
            awaitFocus(root, "Ms. Pemberly's Dragon", 10_000)
            // Up from that first row brings the list back to the top and the focus to the hero.
            // (a remote's presses come frames apart: the row's snap for that focus runs first)
            settle(500)
            pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_UP)
            awaitFocus(root, "More info", 10_000)
            // Back from the cloud manager to the Watchlist tab while the watchlist is empty: the selected tab has the focus.
            pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_UP)
            awaitFocus(root, "Search")
            for (tab in listOf("Home", "Movies", "TV Shows", "Watchlist", "Cloud")) {
                settle(300)
                pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
                awaitFocus(root, tab)
                if (tab == "Watchlist") pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_CENTER)
            }
            awaitText(root, "Your watchlist is empty.")
            pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_CENTER)
            awaitText(root, "Cloud Manager is a Pro feature")
            settle(1_000)
            pressRemoteKey(activity, KeyEvent.KEYCODE_BACK)
            awaitText(root, "Your watchlist is empty.")
            awaitFocus(root, "Watchlist", 10_000)
        }
    }

    private fun rowAtTheTop(root: android.view.View): Boolean? {
        layOut(root)
        val texts = screenTexts(root)
        return (texts.getOrNull(texts.indexOf("Settings") + 1) == "Trending Films").takeIf { it }
    }

    /** Presses Down until one of [controls] has the focus; a press that comes before the rows below are laid out moves nothing, so it goes again. */
    private fun downTo(activity: Activity, vararg controls: String) {
        val root = activity.window.decorView
        var lastPress = 0L
        awaitValue("the focus on ${controls.first()}", 40_000, { focusedText(root) }) {
            layOut(root)
            if (controls.any { focusedText(root)?.contains(it) == true }) return@awaitValue true
            if (System.currentTimeMillis() - lastPress > 3_000) {
                pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_DOWN)
                lastPress = System.currentTimeMillis()
            }
            null
        }
    }
}
