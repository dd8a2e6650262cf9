package com.ralvonia.tv

import androidx.media3.common.Player
import app.home.AppStateHolder
import app.home.BellebexService
import app.home.LinkFilteringSettings
import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.awaitPlayerUrl
import com.ralvonia.tv.run.awaitValue
import com.ralvonia.tv.run.layOut
import com.ralvonia.tv.run.playFirstTitle
import com.ralvonia.tv.run.playerHolder
import com.ralvonia.tv.run.screenTexts
import com.revenuecat.purchases.Purchases
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.Media

/**
 * Job 21's error listener: the first link auto play picks is dead (its file answers 404), so the player's error
 * listener (PlayerErrorListener, dead source near the start) has RateLimitFallbackAction resolve the scrape's next
 * untried link (auto play's order), and the player plays that one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port-mdpi")
class DeadLinkFallbackTest : ProgramTest() {

    @Test
    fun aDeadFirstLinkFallsBackToTheNextLink() {
        // Only the test grants Pro (the billing stand-in answers unpaid otherwise).
        Purchases.grantEntitlementForTest("pro")
        Media.killNext = 404
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val root = controller.get().window.decorView
            // No bitrate cap, so the film's 2160p and 1080p releases (both cached at the service) are links to play.
            playFirstTitle(root, "realdebrid", BellebexService(true, false, false, false, false, false), "deadlink@example.org") {
                AppStateHolder.updateAndNotify { it.copy(linkFiltering = LinkFilteringSettings(0, false, 0)) }
            }
            val first = awaitPlayerUrl(root)
            val next = awaitPlayerUrl(root) { it != first }
            // The first link's file was the one that died; the next link is another file of the same service.
            assertEquals(1, Media.deadFiles.size)
            assertTrue(first, first.contains(Media.deadFiles.keys.single()))
            assertTrue(next, next.startsWith("https://dl.standin.local/realdebrid/") && Media.deadFiles.keys.none { next.contains(it) })
            awaitValue("the next link playing", 60_000, { screenTexts(root) }) {
                playerHolder(root)?.player?.takeIf { it.playbackState == Player.STATE_READY && it.playerError == null }
            }
            layOut(root)
            assertFalse(screenTexts(root).toString(), screenTexts(root).any { it.contains("Playback failed") })
        }
    }
}
