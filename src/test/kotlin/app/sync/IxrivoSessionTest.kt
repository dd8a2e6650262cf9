package app.sync

import app.ixrivo.DeviceAuthPoller
import app.ixrivo.DeviceCodeRequest
import app.ixrivo.Ixrivo
import app.ixrivo.IxrivoUrls
import app.ixrivo.ProfilePrefs
import app.ixrivo.SyncRepository
import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.approveDeviceCode
import com.ralvonia.tv.run.awaitValue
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

/** The Ixrivo session: hide from continue watching, the token's refresh and its revoke on Disconnect. */
@RunWith(RobolectricTestRunner::class)
class IxrivoSessionTest : ProgramTest() {
    private val app = RuntimeEnvironment.getApplication()

    /** Connects the selected profile by device code, approved on its verification page. */
    private fun connect(): SyncRepository = runBlocking {
        val code = DeviceCodeRequest()
        approveDeviceCode(code.verificationUrl, code.userCode)
        DeviceAuthPoller(app, code)
        MediaSyncHelper.createMovieStore(app, null)
    }

    /** Ixrivo's own hide removes the film's paused playback on Ixrivo too. */
    @Test
    fun aHiddenFilmsPlaybackGoesOnIxrivo() = runBlocking {
        val repository = connect()
        assertTrue(repository.scrobble(900002, 40, "pause", 60.0, true, null, null, 900002, null, null, null, null, null, null, null, false))
        assertEquals(1, repository.fetchJsonArray()!!.length())
        assertTrue(MediaSyncHelper.hideContinueWatchingAsync(app, 900002, "movie"))
        assertEquals(0, repository.fetchJsonArray()!!.length())
    }

    /** A token about to expire is refreshed before the call that needs it, which then succeeds. */
    @Test
    fun anExpiringTokenIsRefreshedBeforeACall() = runBlocking {
        val repository = connect()
        val old = repository.store.getAccessToken()
        repository.store.prefs.edit().putLong(ProfilePrefs.profileKey(repository.accountKey, "expires"), 1L).commit()
        assertNotNull(repository.fetchJsonArray())
        assertNotEquals(old, repository.store.getAccessToken())
    }

    /** Disconnect revokes the token on Ixrivo before the stored one is dropped. */
    @Test
    fun disconnectingRevokesTheToken() {
        val repository = connect()
        val old = repository.store.getAccessToken()
        Ixrivo.logout(app)
        awaitValue("the token dropped", 30_000) { (repository.store.getAccessToken() == null).takeIf { it } }
        val call = URL(IxrivoUrls.apiUrl("/sync/playback", emptyMap()).toString()).openConnection() as HttpURLConnection
        call.setRequestProperty("Authorization", "Bearer $old")
        assertEquals(401, call.responseCode)
    }
}
