package com.ralvonia.tv

import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.firstLinkThenNextPlayed
import com.revenuecat.purchases.Purchases
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.Media

/**
 * Auto play's start watchdog: the first link auto play picks stalls (its host takes the request and sends nothing), so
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
            val (first, next) = firstLinkThenNextPlayed(root, "stall@example.org")
            // The first link's file was the one that stalled; the next is another file.
            assertTrue(first, Media.stalledFiles.any { first.contains(it) })
            assertTrue(next, Media.stalledFiles.none { next.contains(it) })
        }
    }
}
