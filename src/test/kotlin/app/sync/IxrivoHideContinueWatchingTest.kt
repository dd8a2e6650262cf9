package app.sync

import app.ixrivo.DeviceAuthPoller
import app.ixrivo.DeviceCodeRequest
import com.ralvonia.tv.run.ProgramTest
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 10's hide with Ixrivo linked: Ixrivo's own hide removes the film's paused playback on Ixrivo too. */
@RunWith(RobolectricTestRunner::class)
class IxrivoHideContinueWatchingTest : ProgramTest() {

    @Test
    fun aHiddenFilmsPlaybackGoesOnIxrivo() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val code = DeviceCodeRequest()
        URL(code.verificationUrl.let { if (code.userCode in it) it else "$it?code=${code.userCode}" }).readText()
        DeviceAuthPoller(app, code)
        val repository = MediaSyncHelper.createMovieStore(app, null)
        assertTrue(repository.scrobble(900002, 40, "pause", 60.0, true, null, null, 900002, null, null, null, null, null, null, null, false))
        assertEquals(1, repository.fetchJsonArray()!!.length())
        assertTrue(MediaSyncHelper.hideContinueWatchingAsync(app, 900002, "movie"))
        assertEquals(0, repository.fetchJsonArray()!!.length())
    }
}
