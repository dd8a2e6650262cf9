package com.ralvonia.tv

import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.firstLinkThenNextPlayed
import com.ralvonia.tv.run.layOut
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
 * Auto play's error listener: the first link auto play picks is dead (its file answers 404), so the player's error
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
            val (first, next) = firstLinkThenNextPlayed(root, "deadlink@example.org")
            // The first link's file was the one that died; the next link is another file of the same service.
            assertEquals(1, Media.deadFiles.size)
            assertTrue(first, first.contains(Media.deadFiles.keys.single()))
            assertTrue(next, next.startsWith("https://dl.standin.local/realdebrid/") && Media.deadFiles.keys.none { next.contains(it) })
            layOut(root)
            assertFalse(screenTexts(root).toString(), screenTexts(root).any { it.contains("Playback failed") })
        }
    }
}
