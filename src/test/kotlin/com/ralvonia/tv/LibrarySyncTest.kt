package com.ralvonia.tv

import android.view.KeyEvent
import app.home.CatalogStore
import app.trakt.SyncPrefs
import com.ralvonia.tv.run.asTelevision
import com.ralvonia.tv.run.awaitFocus
import com.ralvonia.tv.run.awaitText
import com.ralvonia.tv.run.clickText
import com.ralvonia.tv.run.clickUntilShown
import com.ralvonia.tv.run.pressRemoteKey
import com.ralvonia.tv.run.screenTexts
import com.ralvonia.tv.run.settle
import com.ralvonia.tv.run.signUpToHome
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.DeviceCodes
import standin.StandIns

/**
 * Jobs 26 and 29: Trakt is switched on and connected from the TV settings (Connected Apps, device code
 * approved as its user would on another device); the program then pulls the account's library: watchlist and
 * history.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class LibrarySyncTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startStandIns() = StandIns.start()
    }

    @Before
    fun aTvWindowIsOutOfTouchMode() {
        asTelevision()
    }

    @Test
    fun connectingTraktPullsItsWatchlistAndHistory() {
        val log = File(StandIns.dir, "requests.log")
        val logStart = if (log.exists()) log.length() else 0L
        val requests = { log.readText().substring(logStart.toInt()).lines() }
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val root = controller.get().window.decorView
            signUpToHome(controller.get(), "library.sync@example.org", pro = false)
            clickUntilShown(root, "Settings", "Link Filtering", focusFirst = true)
            clickText(root, "Connected Apps", focusFirst = true)
            awaitText(root, "WeTrakr")
            // A service is switched on (its switch sits above the linked accounts) before it is connected.
            clickText(root, "Trakt", focusFirst = true)
            settle(1_000)
            // The rows: Cloud, Trakt, Ixrivo, WeTrakr; the second Connect is Trakt's.
            clickText(root, "Connect #2")
            // The dialog shows the verification address and the user code.
            val code = await("the device code", 30_000, { screenTexts(root) }) {
                val texts = screenTexts(root)
                val at = texts.indexOfLast { it.contains("https://trakt.tv/activate") }
                if (at < 0) null else texts.drop(at + 1).firstOrNull { it.matches(Regex("[A-Z0-9]{8}")) }
                    ?: texts.firstNotNullOfOrNull { Regex("\\b[A-Z0-9]{8}\\b").find(it)?.value }
            }
            assertTrue(DeviceCodes.approve(code))
            await("the token", 30_000, { requests().filter { "trakt" in it } }) {
                requests().firstOrNull { it.contains("POST api.trakt.tv/oauth/device/token -> 200") }
            }
            await("the watchlist pull", 30_000, { requests().filter { "trakt" in it } }) {
                requests().firstOrNull { it.contains("GET api.trakt.tv/sync/watchlist") && it.contains("-> 200") }
            }
            await("the history pull", 30_000, { requests().filter { "trakt" in it } }) {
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
            await("the film in the home's watchlist", 40_000, { CatalogStore.getWatchlistItems().value.map { it.tmdbId } }) {
                CatalogStore.getWatchlistItems().value.firstOrNull { it.tmdbId == film.id }
            }
        }
    }

    /** Waits (real threads and the main looper moving) until [find] gives a value. */
    private fun <T : Any> await(what: String, timeoutMs: Long, seen: () -> Any? = { null }, find: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            find()?.let { return it }
            if (System.currentTimeMillis() > end) throw AssertionError("no $what; seen: ${seen()}")
            settle(100)
        }
    }
}
