/*
 * Signs a WeTrakr session in by device code, keeps its access token, calls Trakt.logout, then
 * sends the old token to the sync endpoint. A 401 answer means the server no longer accepts the
 * token.
 */
package app.trakt2

import app.sync.MediaSyncHelper
import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.approveDeviceCode
import com.ralvonia.tv.run.awaitValue
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Disconnect: the WeTrakr session is logged out on WeTrakr, not only dropped from the device. */
@RunWith(RobolectricTestRunner::class)
class WeTrakrDisconnectTest : ProgramTest() {

    @Test
    fun disconnectingLogsTheSessionOut() {
        val app = RuntimeEnvironment.getApplication()
        val code = runBlocking { RequestDeviceCode() }
        approveDeviceCode(code.verificationUrl, code.userCode)
        runBlocking { PollDeviceToken(app, code) }
        val store = MediaSyncHelper.createWatchStore(app, null).store
        // Read before logout, because the store holds null once logout is done.
        val old = store.accessToken
        Trakt.logout(app)
        // Logout clears the token asynchronously, so this polls for up to 30 s; takeIf turns a
        // token that is still present into null, and awaitValue keeps waiting on that.
        awaitValue("the token dropped", 30_000) { (store.accessToken == null).takeIf { it } }
        val call = URL("https://api.wetrakr.com/sync/last_activities").openConnection() as HttpURLConnection
        call.setRequestProperty("Authorization", "Bearer $old")
        call.setRequestProperty("wetrakr-api-key", "YOUR_WETRAKR_CLIENT_ID")
        assertEquals(401, call.responseCode)
    }
}
