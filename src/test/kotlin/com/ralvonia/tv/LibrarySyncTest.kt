package com.ralvonia.tv

import android.view.KeyEvent
import app.home.CatalogStore
import app.trakt.SyncPrefs
import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.asTelevision
import com.ralvonia.tv.run.awaitFocus
import com.ralvonia.tv.run.awaitText
import com.ralvonia.tv.run.awaitValue
import com.ralvonia.tv.run.clickText
import com.ralvonia.tv.run.connectByDeviceCode
import com.ralvonia.tv.run.pressRemoteKey
import com.ralvonia.tv.run.signUpToHome
import com.ralvonia.tv.run.standInRequestsFromNow
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Jobs 26 and 29: Trakt is switched on and connected from the TV settings (Connected Apps, device code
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
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val root = controller.get().window.decorView
            signUpToHome(controller.get(), "library.sync@example.org", pro = false)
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
            clickText(root, "Done")
            clickText(root, "Account", focusFirst = true)
            awaitText(root, "Switch Profile")
            clickText(root, "Switch Profile", focusFirst = true)
            awaitText(root, "Choose a Profile", 30_000)
        }
        // As its user would on another device, a film goes on the Trakt watchlist; entering the profile again (an
        // activity opened anew lands on the picker) brings it into the home's watchlist.
        val film = standin.DataSet.titles.first { it.isMovie }
        val token = SyncPrefs(RuntimeEnvironment.getApplication()).prefs.getString("access", null)
        val post = URL("https://api.trakt.tv/sync/watchlist").openConnection() as HttpURLConnection
        post.requestMethod = "POST"
        post.doOutput = true
        listOf("Content-Type" to "application/json", "trakt-api-key" to "YOUR_TRAKT_CLIENT_ID", "trakt-api-version" to "2",
            "Authorization" to "Bearer $token").forEach { (k, v) -> post.setRequestProperty(k, v) }
        post.outputStream.use { it.write("{\"movies\":[{\"ids\":{\"tmdb\":${film.id}}}]}".toByteArray()) }
        assertTrue(post.responseCode in 200..299)
        Robolectric.buildActivity(MainActivity::class.java).setup().use { again ->
            val root = again.get().window.decorView
            awaitText(root, "Choose a Profile", 40_000)
            if (runCatching { awaitFocus(root, "main", 3_000) }.isFailure) pressRemoteKey(again.get(), KeyEvent.KEYCODE_DPAD_CENTER)
            awaitFocus(root, "main")
            pressRemoteKey(again.get(), KeyEvent.KEYCODE_DPAD_CENTER)
            awaitValue("the film in the home's watchlist", 40_000, { CatalogStore.getWatchlistItems().value.map { it.tmdbId } }) {
                CatalogStore.getWatchlistItems().value.firstOrNull { it.tmdbId == film.id }
            }
        }
    }
}
