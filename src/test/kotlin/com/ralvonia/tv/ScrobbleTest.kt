package com.ralvonia.tv

import android.view.KeyEvent
import androidx.media3.common.Player
import app.home.BellebexService
import app.trakt.TraktClient
import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.asTelevision
import com.ralvonia.tv.run.awaitPlayerUrl
import com.ralvonia.tv.run.awaitText
import com.ralvonia.tv.run.awaitValue
import com.ralvonia.tv.run.clickText
import com.ralvonia.tv.run.connectByDeviceCode
import com.ralvonia.tv.run.layOut
import com.ralvonia.tv.run.playerHolder
import com.ralvonia.tv.run.pressPlay
import com.ralvonia.tv.run.pressRemoteKey
import com.ralvonia.tv.run.screenTexts
import com.ralvonia.tv.run.setUpPlayback
import com.ralvonia.tv.run.settle
import com.ralvonia.tv.run.signUpToHome
import com.ralvonia.tv.run.standInRequestsFromNow
import com.revenuecat.purchases.Purchases
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.Media

/**
 * With WeTrakr connected from the TV settings (device code approved as its user would on another device),
 * playing a film reports its start to WeTrakr; a pause after the first 60 s reports a pause (the app's trip to the
 * background does not), and leaving the player reports the stop (/scrobble/start, pause, stop at the WeTrakr stand-in).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class ScrobbleTest : ProgramTest() {

    @Before
    fun aTvWindowIsOutOfTouchMode() {
        asTelevision()
    }

    @Test
    fun aStopThatWasNotSentIsNotReportedAsSentWhenAskedAgain() {
        // An episode's stop without its season and number can't be sent: asked again, it was reported as sent.
        val client = TraktClient(RuntimeEnvironment.getApplication())
        repeat(2) { assertFalse(runBlocking { client.syncProgress(42, 95, true, false, null, null, null, 7L) }) }
    }

    @Test
    fun aLinkedWeTrakrHearsStartPauseAndStop() {
        val requests = standInRequestsFromNow()
        val wetrakr = { requests().filter { "wetrakr" in it } }
        // Only the test grants Pro (the billing stand-in answers unpaid otherwise); the film lasts 90 s, so a pause
        // can come after the 60 s the reports need.
        Purchases.grantEntitlementForTest("pro")
        Media.feature = "feature-90s.mp4"
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val root = activity.window.decorView
            signUpToHome(activity, "scrobble.user@example.org", pro = true)
            // WeTrakr is switched on, then connected (its Connect is the fourth).
            connectByDeviceCode(root, "WeTrakr", 4, "https://wetrakr.com/activate", "POST api.wetrakr.com/oauth/device/token", requests)
            // The remote's Back leaves the settings (from their content, then their sidebar) to the home.
            val atHome = { layOut(root); screenTexts(root).any { it == "More info" || it == "View more" } }
            for (i in 0 until 3) {
                if (atHome()) break
                pressRemoteKey(activity, KeyEvent.KEYCODE_BACK)
                for (t in 0 until 20) { if (atHome()) break; settle(250) }
            }
            // A Back that reached the home itself asks to exit: Cancel stays.
            if (screenTexts(root).any { it == "Exit RalvoNia?" }) { clickText(root, "Cancel"); settle(500) }
            // The home may come back scrolled to its rows; Up goes back to the hero.
            for (i in 0 until 5) {
                layOut(root)
                if (screenTexts(root).any { it == "More info" }) break
                pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_UP)
                settle(500)
            }

            // The hero film plays (auto play picks its link).
            setUpPlayback("realdebrid", BellebexService(true, false, false, false, false, false), autoPlay = true)
            awaitText(root, "More info", 40_000)
            clickText(root, "More info")
            pressPlay(root)
            awaitPlayerUrl(root)
            val player = awaitValue("the film playing", 60_000, { screenTexts(root) }) {
                playerHolder(root)?.player?.takeIf { it.playbackState == Player.STATE_READY && it.playWhenReady && it.duration > 60_000 }
            }
            awaitValue("the start report", 30_000, wetrakr) {
                requests().firstOrNull { it.contains("POST api.wetrakr.com/scrobble/start -> 201") }
            }
            // Past the first 60 s (as a longer watch would be), the controls' Pause pauses and the pause is reported.
            player.seekTo(70_000)
            awaitValue("the seek", 30_000) { player.takeIf { it.playbackState == Player.STATE_READY && it.currentPosition >= 70_000 } }
            pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_CENTER)
            awaitText(root, "Pause")
            clickText(root, "Pause")
            awaitValue("the pause report", 30_000, wetrakr) {
                requests().firstOrNull { it.contains("POST api.wetrakr.com/scrobble/pause -> 201") }
            }
            // The app going to the background pauses the playing film without a pause report; back, it plays on.
            val reports = { kind: String -> requests().count { it.contains("POST api.wetrakr.com/scrobble/$kind -> 201") } }
            val starts = reports("start")
            player.play()
            awaitValue("the start report of the play", 30_000, wetrakr) { (reports("start") > starts).takeIf { it } }
            controller.pause().stop()
            awaitValue("the pause in the background", 10_000) { (!player.playWhenReady).takeIf { it } }
            controller.start().resume()
            awaitValue("the start report of playing on", 30_000, wetrakr) { (reports("start") > starts + 1).takeIf { it } }
            settle(1_000)
            assertEquals(wetrakr().filter { "scrobble" in it }.toString(), 1, reports("pause"))
            player.pause()
            // Paused near the end (over 90 %: below it the program sends a stop as a pause), leaving the player (Back
            // hides the controls first, then leaves) ends the session: the stop is reported.
            player.seekTo(85_000)
            awaitValue("the seek near the end", 30_000) { player.takeIf { it.playbackState == Player.STATE_READY && it.currentPosition >= 85_000 } }
            for (i in 0 until 3) {
                if (playerHolder(root) == null) break
                pressRemoteKey(activity, KeyEvent.KEYCODE_BACK)
                settle(1_500)
            }
            println("after leaving the player: " + screenTexts(root))
            awaitValue("the stop report", 30_000, wetrakr) {
                requests().firstOrNull { it.contains("POST api.wetrakr.com/scrobble/stop -> 201") }
            }
            println("wetrakr requests: " + wetrakr())
        }
    }
}
