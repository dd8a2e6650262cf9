/*
 * Plays a film through playFirstTitle with link filtering and auto link select replaced in the app
 * state, then checks which release the player opened. The settings are written in the setup block
 * handed to playFirstTitle, and the only check is on how the player's URL ends.
 */
package com.ralvonia.tv

import app.home.AppStateHolder
import app.home.AutoLinkSelect
import app.home.BellebexService
import app.home.LinkFilteringSettings
import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.awaitPlayerUrl
import com.ralvonia.tv.run.playFirstTitle
import com.revenuecat.purchases.Purchases
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Auto link select's "Prefer Atmos": with no bitrate cap the film's 2160p release sorts first, yet auto play
 * plays its 1080p release, the one with Atmos sound.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port-mdpi")
class PreferredLinkTest : ProgramTest() {

    @Test
    fun preferAtmosPlaysTheAtmosReleaseFirst() {
        Purchases.grantEntitlementForTest("pro")
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val root = controller.get().window.decorView
            playFirstTitle(root, "realdebrid", BellebexService(true, false, false, false, false, false), "prefer@example.org") {
                AppStateHolder.updateAndNotify {
                    // All arguments are positional. The whole settings state is replaced by a copy
                    // inside updateAndNotify, so nothing set earlier in these two fields survives.
                    it.copy(linkFiltering = LinkFilteringSettings(0, false, 0), autoLinkSelect = AutoLinkSelect(true, true, false, false, false))
                }
            }
            val url = awaitPlayerUrl(root)
            // The URL doubles as the assertion's message, so a failure shows which release played
            // instead.
            assertTrue(url, url.endsWith("1080p.WEB-DL.Atmos.mp4"))
        }
    }
}
