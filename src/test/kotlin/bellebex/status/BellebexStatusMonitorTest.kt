/*
 * Drives BellebexStatusMonitor against StatusPage. An open incident plus a checkService call put a
 * TorBox notice into RemoteConfigManager's emergency message; closing the incident and checking
 * again takes the notice away.
 */
package bellebex.status

import app.model.RemoteConfigManager
import com.ralvonia.tv.run.ProgramTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StatusPage

@RunWith(RobolectricTestRunner::class)
class BellebexStatusMonitorTest : ProgramTest() {

    /** An open incident on the status page shows in the emergency banner until it is over. */
    @Test
    fun anOpenIncidentShowsInTheBannerUntilItCloses() = runBlocking {
        StatusPage.openIncident("torbox-api")
        BellebexStatusMonitor.checkService("torbox")
        val banner = RemoteConfigManager.emergencyMessageFlow.value.orEmpty()
        // The banner text is the failure message, so a failing run shows what the banner held.
        assertTrue(banner, banner.contains("TorBox is having issues"))
        StatusPage.openIncident("torbox-api", open = false)
        BellebexStatusMonitor.checkService("torbox")
        assertFalse(RemoteConfigManager.emergencyMessageFlow.value.orEmpty().contains("TorBox"))
    }
}
