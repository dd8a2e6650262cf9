package com.ralvonia.tv

import app.home.CollectionRepository
import app.tmdb.EntryMapLoader
import coil.Coil
import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.awaitText
import com.ralvonia.tv.run.awaitValue
import com.ralvonia.tv.run.screenTexts
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.DataSet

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

    /**
     * The application's warm-ups, before any screen asks: the TMDB id -> IMDb id map (titles whose TMDB details lack
     * an IMDb id take theirs from it) and the collection indexes, the kids one too.
     */
    @Test
    fun theStartWarmsUpTheIdMapAndTheCollectionIndexes() {
        RuntimeEnvironment.getApplication()
        val film = DataSet.titles.first { it.kind == "movie" }
        assertEquals(film.imdbId, awaitValue("the id map", 20_000) { EntryMapLoader.getEntryTitle(film.id, "movie") })
        awaitValue("the kids collection index", 20_000) { CollectionRepository.selectState(isKids = true).value.ifEmpty { null } }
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
