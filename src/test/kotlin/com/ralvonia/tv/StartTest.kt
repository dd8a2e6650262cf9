package com.ralvonia.tv

import coil.Coil
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun startingMainActivityGivesCoilTheAppsImageLoader() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val app = controller.get().application
            assertTrue(app is RalvoNiaApp)
            val loader = Coil.imageLoader(app)
            assertEquals(File(app.cacheDir, "coil_cache"), loader.diskCache!!.directory.toFile())
        }
    }
}
