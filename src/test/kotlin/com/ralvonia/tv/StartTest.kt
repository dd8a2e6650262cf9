package com.ralvonia.tv

import coil.Coil
import com.ralvonia.tv.run.awaitText
import com.ralvonia.tv.run.screenTexts
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
class StartTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startStandIns() = standin.StandIns.start()
    }

    @Before
    fun framesFollowTheClock() {
        // The splash logo animates without end; frames come only as the looper's clock moves.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    }

    @Test
    fun startingMainActivityGivesCoilTheAppsImageLoader() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val app = controller.get().application
            assertTrue(app is RalvoNiaApp)
            val loader = Coil.imageLoader(app)
            assertEquals(File(app.cacheDir, "coil_cache"), loader.diskCache!!.directory.toFile())
        }
    }

    @Test
    fun aSignedOutStartGoesFromTheSplashToTheSignInScreen() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val root = controller.get().window.decorView
            // The splash stays up for at least two seconds before the session routing runs.
            assertTrue(screenTexts(root).none { it.contains("Sign in") })
            awaitText(root, "Sign in with Google")
        }
    }
}
