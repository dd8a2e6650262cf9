package com.ralvonia.tv

import com.revenuecat.purchases.Purchases
import app.ixrivo.IxrivoStore
import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.aFilmAddedElsewhereReachesTheHomeWatchlist
import com.ralvonia.tv.run.asTelevision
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
 * Ixrivo, switched on and connected from the TV settings by device code; a film its user puts
 * on the Ixrivo watchlist on another device is in the home's watchlist once the profile is entered again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class IxrivoLibraryTest : ProgramTest() {

    @Before
    fun aTvWindowIsOutOfTouchMode() {
        asTelevision()
    }

    @Test
    fun aFilmOnTheIxrivoWatchlistReachesTheHomeWatchlist() {
        val requests = standInRequestsFromNow()
        // The Account section offers the profile switch to Pro accounts; only the test grants Pro.
        Purchases.grantEntitlementForTest("pro")
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val root = controller.get().window.decorView
            signUpToHome(controller.get(), "ixrivo.sync@example.org", pro = true)
            // The third Connect is Ixrivo's.
            connectByDeviceCode(root, "Ixrivo", 3, "https://ixrivo.com/activate", "POST api.ixrivo.com/oauth2/token?client_id=YOUR_IXRIVO_CLIENT_ID&app-name=ralvonia&app-version=1.0.0", requests)
            switchProfileFromSettings(root)
        }
        val token = IxrivoStore(RuntimeEnvironment.getApplication(), "main").getAccessToken()
        aFilmAddedElsewhereReachesTheHomeWatchlist("https://api.ixrivo.com/sync/add-to-list?client_id=YOUR_IXRIVO_CLIENT_ID",
            listOf("Authorization" to "Bearer $token")) { "{\"movies\":[{\"ids\":{\"tmdb\":$it},\"to\":\"plantowatch\"}]}" }
    }
}
