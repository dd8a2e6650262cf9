package app.sync

import app.trakt.DeviceCodeFetch
import app.trakt.DeviceTokenPoller
import app.trakt.TraktClient
import app.trakt.WatchedHistory
import com.ralvonia.tv.run.ProgramTest
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 10's hide with Trakt linked: the title's paused playback goes on Trakt too, so a fresh fetch leaves it out. */
@RunWith(RobolectricTestRunner::class)
class TraktHideContinueWatchingTest : ProgramTest() {

    @Test
    fun aHiddenFilmStaysOutOfTraktsContinueWatching() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        WatchedHistory.appContext = app
        val code = DeviceCodeFetch()
        URL("${code.verificationUrl}?code=${code.userCode}").readText()
        DeviceTokenPoller(app, code)
        val client = TraktClient(app)
        assertTrue(client.syncProgress(900002, 40, false, true, null, null, null, null))
        assertEquals(listOf(900002), client.refreshContinueWatching().let { cw -> List(cw.length()) { cw.getJSONObject(it).getInt("tmdbId") } })
        assertTrue(MediaSyncHelper.hideContinueWatchingAsync(app, 900002, "movie"))
        assertEquals(0, client.refreshContinueWatching().length())
    }
}
