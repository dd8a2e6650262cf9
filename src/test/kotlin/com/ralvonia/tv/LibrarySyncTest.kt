package com.ralvonia.tv

import com.revenuecat.purchases.Purchases
import app.trakt.SyncPrefs
import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.aFilmAddedElsewhereReachesTheHomeWatchlist
import com.ralvonia.tv.run.asTelevision
import com.ralvonia.tv.run.awaitValue
import com.ralvonia.tv.run.connectByDeviceCode
import com.ralvonia.tv.run.signUpToHome
import com.ralvonia.tv.run.standInRequestsFromNow
import com.ralvonia.tv.run.switchProfileFromSettings
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Trakt is switched on and connected from the TV settings (Connected Apps, device code
 * approved as its user would on another device); the program then pulls the account's library: watchlist and
 * history.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class LibrarySyncTest : ProgramTest() {

    @Before
    fun aTvWindowIsOutOfTouchMode() {
        asTelevision()
    }

    @Test
    fun connectingTraktPullsItsWatchlistAndHistory() {
        val requests = standInRequestsFromNow()
        // The Account section offers the profile switch to Pro accounts; only the test grants Pro.
        Purchases.grantEntitlementForTest("pro")
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val root = controller.get().window.decorView
            signUpToHome(controller.get(), "library.sync@example.org", pro = true)
            // The second Connect is Trakt's.
            connectByDeviceCode(root, "Trakt", 2, "https://trakt.tv/activate", "POST api.trakt.tv/oauth/device/token", requests)
            awaitValue("the watchlist pull", 30_000, { requests().filter { "trakt" in it } }) {
                requests().firstOrNull { it.contains("GET api.trakt.tv/sync/watchlist") && it.contains("-> 200") }
            }
            awaitValue("the history pull", 30_000, { requests().filter { "trakt" in it } }) {
                requests().firstOrNull { it.contains("GET api.trakt.tv/sync/history") && it.contains("-> 200") }
            }
            println("trakt requests: " + requests().filter { "trakt" in it })
            // The settings' Switch Profile brings up the picker.
            switchProfileFromSettings(root)
        }
        val token = SyncPrefs(RuntimeEnvironment.getApplication()).prefs.getString("access", null)
        aFilmAddedElsewhereReachesTheHomeWatchlist("https://api.trakt.tv/sync/watchlist", listOf("trakt-api-key" to "YOUR_TRAKT_CLIENT_ID",
            "trakt-api-version" to "2", "Authorization" to "Bearer $token")) { "{\"movies\":[{\"ids\":{\"tmdb\":$it}}]}" }
    }
}
