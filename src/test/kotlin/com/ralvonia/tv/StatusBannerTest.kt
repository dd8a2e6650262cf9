package com.ralvonia.tv

import app.home.BellebexService
import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.awaitText
import com.ralvonia.tv.run.enterMainProfile
import com.ralvonia.tv.run.signUp
import com.ralvonia.tv.run.useDebridService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StatusPage

/**
 * On screen, while the status page reports an open incident for TorBox, a user who turns TorBox on sees
 * the emergency banner over the home.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port-mdpi")
class StatusBannerTest : ProgramTest() {

    @Test
    fun anOpenTorBoxIncidentShowsTheBannerOnceTorBoxIsOn() {
        StatusPage.openIncident("torbox-api")
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val root = controller.get().window.decorView
            signUp(root, "status.user@example.org", pro = false)
            enterMainProfile(root)
            useDebridService("torbox", BellebexService(false, false, false, false, true, false))
            awaitText(root, "TorBox is having issues")
        }
    }
}
