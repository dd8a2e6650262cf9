package com.ralvonia.tv

import android.os.Looper
import android.view.KeyEvent
import app.home.CatalogStore
import app.ixrivo.IxrivoStore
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
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Jobs 28 and 29 for Ixrivo: switched on and connected from the TV settings by device code; a film its user puts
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
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val root = controller.get().window.decorView
            signUpToHome(controller.get(), "ixrivo.sync@example.org", pro = false)
            // The third Connect is Ixrivo's.
            connectByDeviceCode(root, "Ixrivo", 3, "https://ixrivo.com/activate", "POST api.ixrivo.com/oauth2/token?client_id=YOUR_IXRIVO_CLIENT_ID&app-name=ralvonia&app-version=1.0.0", requests)
            clickText(root, "Done")
            clickText(root, "Account", focusFirst = true)
            awaitText(root, "Switch Profile")
            clickText(root, "Switch Profile", focusFirst = true)
            awaitText(root, "Choose a Profile", 30_000)
        }
        val film = standin.DataSet.titles.first { it.isMovie }
        val token = IxrivoStore(RuntimeEnvironment.getApplication(), "main").getAccessToken()
        val post = URL("https://api.ixrivo.com/sync/add-to-list?client_id=YOUR_IXRIVO_CLIENT_ID").openConnection() as HttpURLConnection
        post.requestMethod = "POST"
        post.doOutput = true
        listOf("Content-Type" to "application/json", "Authorization" to "Bearer $token").forEach { (k, v) -> post.setRequestProperty(k, v) }
        post.outputStream.use { it.write("{\"movies\":[{\"ids\":{\"tmdb\":${film.id}},\"to\":\"plantowatch\"}]}".toByteArray()) }
        assertTrue(post.responseCode in 200..299)
        // A library sync that finished less than 30 s before counts as fresh: the user comes back later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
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
