package app.trakt

import com.ralvonia.tv.run.ProgramTest
import app.home.SessionController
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

@RunWith(RobolectricTestRunner::class)
class TraktDeviceAuthTest : ProgramTest() {

    /** Job 26: the device code is approved on its verification page and the poller stores the tokens. */
    @Test
    fun anApprovedDeviceCodeGivesStoredTokens() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val code = DeviceCodeFetch()
        URL("${code.verificationUrl}?code=${code.userCode}").readText()
        DeviceTokenPoller(app, code)
        assertNotNull(SyncPrefs(app).prefs.getString("access", null))
    }

    /** Job 26's disconnect (the settings' Disconnect Trakt starts it as a background task): the token is revoked, not only dropped. */
    @Test
    fun disconnectingRevokesTheToken() {
        val app = RuntimeEnvironment.getApplication()
        val code = runBlocking { DeviceCodeFetch() }
        URL("${code.verificationUrl}?code=${code.userCode}").readText()
        runBlocking { DeviceTokenPoller(app, code) }
        val token = SyncPrefs(app).prefs.getString("access", null)
        var disconnected = false
        SessionController.startBackgroundTask(app) { disconnected = true }
        awaitValue("the disconnect", 30_000) { disconnected.takeIf { it } }
        val call = URL("https://api.trakt.tv/sync/last_activities").openConnection() as HttpURLConnection
        call.setRequestProperty("Authorization", "Bearer $token")
        call.setRequestProperty("trakt-api-key", "YOUR_TRAKT_CLIENT_ID")
        assertEquals(401, call.responseCode)
    }

    /** A token about to expire is refreshed before the call that needs it, which then succeeds. */
    @Test
    fun anExpiringTokenIsRefreshedBeforeACall() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val code = DeviceCodeFetch()
        URL("${code.verificationUrl}?code=${code.userCode}").readText()
        DeviceTokenPoller(app, code)
        val prefs = SyncPrefs(app).prefs
        val old = prefs.getString("access", null)
        prefs.edit().putLong("expires", 1L).commit()
        assertTrue(TraktClient(app).updateItem(900002, null, "movie"))
        assertNotEquals(old, prefs.getString("access", null))
    }

    @Test
    fun aDeniedDeviceCodeEndsPollingWithTheDenial() = runBlocking {
        val code = DeviceCodeFetch()
        URL("${code.verificationUrl}?code=${code.userCode}&deny=1").readText()
        val error = runCatching { DeviceTokenPoller(RuntimeEnvironment.getApplication(), code) }.exceptionOrNull()
        assertEquals("Trakt authorization was denied", (error as IOException).message)
    }
}
