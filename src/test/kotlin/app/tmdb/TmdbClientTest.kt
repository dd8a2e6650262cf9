package app.tmdb

import com.ralvonia.tv.run.ProgramTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's TMDB client reads a title's row metadata from api.themoviedb.org (here its stand-in). */
@RunWith(RobolectricTestRunner::class)
class TmdbClientTest : ProgramTest() {

    @Test
    fun rowMetadataComesFromTheTmdbDetails() {
        val meta = runBlocking { TmdbClient().fetchTmdbMeta(900002, "movie", "en-US") }
        assertEquals("The Clockwork Orchard", meta.title)
        assertEquals("2019", meta.year)
        assertEquals(127, meta.runTimeMinutes)
    }
}
