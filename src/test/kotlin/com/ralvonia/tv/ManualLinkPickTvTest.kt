package com.ralvonia.tv

import android.view.KeyEvent
import app.home.BellebexService
import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.asTelevision
import com.ralvonia.tv.run.awaitText
import com.ralvonia.tv.run.awaitValue
import com.ralvonia.tv.run.clickText
import com.ralvonia.tv.run.focusedText
import com.ralvonia.tv.run.layOut
import com.ralvonia.tv.run.playerHolder
import com.ralvonia.tv.run.pressPlay
import com.ralvonia.tv.run.pressRemoteKey
import com.ralvonia.tv.run.screenTexts
import com.ralvonia.tv.run.settle
import com.ralvonia.tv.run.setUpPlayback
import com.ralvonia.tv.run.signUpToHome
import com.revenuecat.purchases.Purchases
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The manual link pick on a TV (ManualLinkPickTest's case with the remote; a second program run in one class stays on the splash,
 * so it stands apart): the links panel's first row has the focus and the centre key plays its link.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class ManualLinkPickTvTest : ProgramTest() {

    /** On a TV the panel's first row takes the focus, and the remote's centre key picks that link, which plays. */
    @Test
    fun theRemotePicksTheFocusedLinkOnATv() {
        asTelevision()
        Purchases.grantEntitlementForTest("pro")
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val root = activity.window.decorView
            signUpToHome(activity, "remote@example.org", pro = true)
            setUpPlayback("realdebrid", BellebexService(true, false, false, false, false, false), autoPlay = false)
            awaitText(root, "More info", 40_000)
            clickText(root, "More info")
            pressPlay(root)
            awaitText(root, "Choose a link", 60_000)
            awaitText(root, "720p.WEB-DL")
            // The first row, not the player's box under the panel, has the focus, and keeps it while the remote rests.
            val focusedRow = { focusedText(root)?.takeUnless { "Choose a link" in it }?.let { f -> screenTexts(root).firstOrNull { "WEB-DL" in it }?.takeIf { it in f } } }
            val row = awaitValue("the focus on a link row", 30_000, { listOf(focusedText(root)) }) { layOut(root); focusedRow() }
            settle(4_000)
            assertEquals(row, focusedRow())
            pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_CENTER)
            val holder = awaitValue("the player", 60_000, { screenTexts(root) }) { playerHolder(root)?.takeIf { it.player?.currentMediaItem != null } }
            val url = holder.player!!.currentMediaItem!!.localConfiguration!!.uri.toString()
            assertTrue(url, url.endsWith("/$row"))
        }
    }
}
