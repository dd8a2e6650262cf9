package com.ralvonia.tv

import androidx.media3.common.Player
import app.home.AppStateHolder
import app.home.BellebexService
import app.home.LinkFilteringSettings
import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.awaitPlayerUrl
import com.ralvonia.tv.run.awaitValue
import com.ralvonia.tv.run.playFirstTitle
import com.ralvonia.tv.run.playerHolder
import com.ralvonia.tv.run.screenTexts
import com.revenuecat.purchases.Purchases
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.Media

/**
 * Job 21's start watchdog: the first link auto play picks stalls (its host takes the request and sends nothing), so
 * StartStallWatchdog, with nothing buffered 8 s after the start, has RateLimitFallbackAction resolve the scrape's
 * next untried link, and the player plays that one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port-mdpi")
class StartStallFallbackTest : ProgramTest() {

    @Test
    fun aStalledFirstLinkFallsBackToTheNextLink() {
        Purchases.grantEntitlementForTest("pro")
        Media.stallNext = true
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val root = controller.get().window.decorView
            // No bitrate cap, so the film's 2160p and 1080p releases are both links to play.
            playFirstTitle(root, "realdebrid", BellebexService(true, false, false, false, false, false), "stall@example.org") {
                AppStateHolder.updateAndNotify { it.copy(linkFiltering = LinkFilteringSettings(0, false, 0)) }
            }
            val first = awaitPlayerUrl(root)
            val next = awaitPlayerUrl(root) { it != first }
            // The first link's file was the one that stalled; the next is another file.
            assertTrue(first, Media.stalledFiles.any { first.contains(it) })
            assertTrue(next, Media.stalledFiles.none { next.contains(it) })
            awaitValue("the next link playing", 60_000, { screenTexts(root) }) {
                playerHolder(root)?.player?.takeIf { it.playbackState == Player.STATE_READY && it.playerError == null }
            }
        }
    }
}
