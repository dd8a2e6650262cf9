package app.trakt

import app.home.SessionController
import app.sync.MediaSyncHelper
import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.approveDeviceCode
import com.ralvonia.tv.run.awaitValue
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The Trakt session: device-code sign-in, the token's refresh and revoke, hide from continue watching. */
@RunWith(RobolectricTestRunner::class)
class TraktSessionTest : ProgramTest() {
    private val app = RuntimeEnvironment.getApplication()

    /** Connects Trakt by device code, approved on its verification page. */
    private fun connect(): TraktClient = runBlocking {
        val code = DeviceCodeFetch()
        approveDeviceCode(code.verificationUrl, code.userCode)
        DeviceTokenPoller(app, code)
        TraktClient(app)
    }

    /** Once the device code is approved, the poller stores the tokens. */
    @Test
    fun anApprovedDeviceCodeGivesStoredTokens() {
        connect()
        assertNotNull(SyncPrefs(app).prefs.getString("access", null))
    }

    /** A token about to expire is refreshed before the call that needs it, which then succeeds. */
    @Test
    fun anExpiringTokenIsRefreshedBeforeACall() = runBlocking {
        val client = connect()
        val prefs = SyncPrefs(app).prefs
        val old = prefs.getString("access", null)
        prefs.edit().putLong("expires", 1L).commit()
        assertTrue(client.updateItem(900002, null, "movie"))
        assertNotEquals(old, prefs.getString("access", null))
    }

    /** The settings' Disconnect Trakt starts a background task that revokes the token, not only drops it. */
    @Test
    fun disconnectingRevokesTheToken() {
        connect()
        val token = SyncPrefs(app).prefs.getString("access", null)
        var disconnected = false
        SessionController.startBackgroundTask(app) { disconnected = true }
        awaitValue("the disconnect", 30_000) { disconnected.takeIf { it } }
        val call = URL("https://api.trakt.tv/sync/last_activities").openConnection() as HttpURLConnection
        call.setRequestProperty("Authorization", "Bearer $token")
        call.setRequestProperty("trakt-api-key", "YOUR_TRAKT_CLIENT_ID")
        assertEquals(401, call.responseCode)
    }

    /** Hiding a paused title with Trakt linked: the film's paused playback goes on Trakt too, so a fresh fetch leaves it out. */
    @Test
    fun aHiddenFilmStaysOutOfTraktsContinueWatching() = runBlocking {
        WatchedHistory.appContext = app
        val client = connect()
        assertTrue(client.syncProgress(900002, 40, false, true, null, null, null, null))
        assertEquals(listOf(900002), client.refreshContinueWatching().let { cw -> List(cw.length()) { cw.getJSONObject(it).getInt("tmdbId") } })
        assertTrue(MediaSyncHelper.hideContinueWatchingAsync(app, 900002, "movie"))
        assertEquals(0, client.refreshContinueWatching().length())
    }

    @Test
    fun aDeniedDeviceCodeEndsPollingWithTheDenial() = runBlocking {
        val code = DeviceCodeFetch()
        URL("${code.verificationUrl}?code=${code.userCode}&deny=1").readText()
        val error = runCatching { DeviceTokenPoller(app, code) }.exceptionOrNull()
        assertEquals("Trakt authorization was denied", (error as IOException).message)
    }
}
