package app.trakt

import com.ralvonia.tv.run.ProgramTest
import java.io.IOException
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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

    @Test
    fun aDeniedDeviceCodeEndsPollingWithTheDenial() = runBlocking {
        val code = DeviceCodeFetch()
        URL("${code.verificationUrl}?code=${code.userCode}&deny=1").readText()
        val error = runCatching { DeviceTokenPoller(RuntimeEnvironment.getApplication(), code) }.exceptionOrNull()
        assertEquals("Trakt authorization was denied", (error as IOException).message)
    }
}
