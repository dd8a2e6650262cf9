package com.ralvonia.tv

import app.home.BellebexService
import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.awaitText
import com.ralvonia.tv.run.awaitValue
import com.ralvonia.tv.run.clickText
import com.ralvonia.tv.run.enterMainProfile
import com.ralvonia.tv.run.layOut
import com.ralvonia.tv.run.playerHolder
import com.ralvonia.tv.run.pressPlayOnDetails
import com.ralvonia.tv.run.screenTexts
import com.ralvonia.tv.run.setUpPlayback
import com.ralvonia.tv.run.signUp
import com.revenuecat.purchases.Purchases
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * With auto link select's auto play off, Play opens the player with the links panel listing the add-on's
 * scraped links; the link picked there is resolved through the debrid service and the player plays it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port-mdpi")
class ManualLinkPickTest : ProgramTest() {

    @Test
    fun theLinkPickedInTheLinksPanelIsResolvedAndPlayed() {
        // Only the test grants Pro (the billing stand-in answers unpaid otherwise).
        Purchases.grantEntitlementForTest("pro")
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val root = controller.get().window.decorView
            signUp(root, "picker@example.org", pro = true)
            enterMainProfile(root)
            setUpPlayback("realdebrid", BellebexService(true, false, false, false, false, false), autoPlay = false)
            pressPlayOnDetails(root)

            awaitText(root, "Choose a link", 60_000)
            // Nothing plays until a link is picked.
            assertTrue(playerHolder(root)?.player?.currentMediaItem == null)
            // Both scraped releases are listed; the 1080p one is cached at the debrid service (the 720p one is not).
            awaitText(root, "720p.WEB-DL")
            val row = awaitValue("the 1080p link's row", 30_000, { screenTexts(root) }) { layOut(root); screenTexts(root).firstOrNull { it.contains("1080p.WEB-DL") } }
            clickText(root, row)
            val holder = awaitValue("the player", 60_000, { screenTexts(root) }) { playerHolder(root)?.takeIf { it.player?.currentMediaItem != null } }
            val url = holder.player!!.currentMediaItem!!.localConfiguration!!.uri.toString()
            assertTrue(url, url.startsWith("https://dl.standin.local/realdebrid/") && url.endsWith("/$row"))
            layOut(root)
            assertFalse(screenTexts(root).toString(), screenTexts(root).any { it.contains("Choose a link") })
        }
    }
}
