package com.ralvonia.tv

import app.home.BellebexService
import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.awaitText
import com.ralvonia.tv.run.clickText
import com.ralvonia.tv.run.screenTexts
import com.ralvonia.tv.run.awaitValue
import com.ralvonia.tv.run.layOut
import com.ralvonia.tv.run.settle
import com.ralvonia.tv.run.typeText
import com.ralvonia.tv.run.installStandInAddOn
import com.ralvonia.tv.run.playFromDetails
import com.ralvonia.tv.run.enterMainProfile
import com.ralvonia.tv.run.signUp
import com.ralvonia.tv.run.useDebridService
import com.revenuecat.purchases.Purchases
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The debrid services other than Real-Debrid (AllDebrid, Premiumize, TorBox, Privivik), each the only one
 * turned on in turn, resolve the add-on's stream for a film into their own download URL, which the player opens;
 * the same film played again after the service is switched is scraped again with the new one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port-mdpi")
class DebridServicesTest : ProgramTest() {

    @Test
    fun eachOtherDebridServiceResolvesTheStreamThePlayerOpens() {
        // Only the test grants Pro (the billing stand-in answers unpaid otherwise).
        Purchases.grantEntitlementForTest("pro")
        // Each service plays a film of its own, found by search (a film's links, once scraped, are the session's).
        val services = listOf(
            Triple("alldebrid", BellebexService(false, false, false, true, false, false), "Clockwork Orchard"),
            Triple("premiumize", BellebexService(false, true, false, false, false, false), "Gravel & Thunder"),
            Triple("torbox", BellebexService(false, false, false, false, true, false), "Pemberly's Dragon"),
            Triple("privivik", BellebexService(false, false, true, false, false, false), "Snowglobe Station"),
        )
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val root = activity.window.decorView
            signUp(root, "debrid.services@example.org", pro = true)
            enterMainProfile(root)
            installStandInAddOn()
            awaitText(root, "Trending Films")
            settle(3000)
            for ((service, flags, title) in services) {
                useDebridService(service, flags)
                clickText(root, "Search")
                awaitText(root, "Search movies and TV shows")
                typeText(root, title.substringBefore(' ').substringBefore('\''))
                awaitText(root, title)
                clickText(root, title)
                // The details page may show the last film for a moment before this one's: Play is pressed on this one.
                awaitValue("the details of $title", 30_000, { screenTexts(root) }) {
                    layOut(root); screenTexts(root).takeIf { texts -> "Play" in texts && texts.any { title in it } && "Search movies and TV shows" !in texts }
                }
                // The player opens the URL this service resolved (the last film's may still be loaded meanwhile).
                val url = playFromDetails(root) { it.startsWith("https://dl.standin.local/$service/") }
                assertTrue("$service: $url", url.substringAfterLast('.') in setOf("mp4", "mkv"))
                if (service == services.first().first) {
                    // Back from the player to the details: with the next service on, the same film plays through
                    // it (its links were checked with this one).
                    activity.onBackPressedDispatcher.onBackPressed(); settle(500)
                    val (next, nextFlags) = services[1]
                    useDebridService(next, nextFlags)
                    val again = playFromDetails(root) { it.startsWith("https://dl.standin.local/$next/") }
                    assertTrue("$next: $again", again.contains(title.substringBefore(' ')))
                }
                // Back from the player, the details and the search to the home.
                repeat(3) { activity.onBackPressedDispatcher.onBackPressed(); settle(500) }
                awaitText(root, "Trending Films")
            }
        }
    }
}
