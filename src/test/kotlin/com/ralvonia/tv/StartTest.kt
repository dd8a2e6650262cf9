package com.ralvonia.tv

import coil.Coil
import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.awaitText
import com.ralvonia.tv.run.screenTexts
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest : ProgramTest() {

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
