package app.tmdb

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIns

/** The app's TMDB client reads a title's row metadata from api.themoviedb.org (here its stand-in). */
@RunWith(RobolectricTestRunner::class)
class TmdbClientTest {

    @Test
    fun rowMetadataComesFromTheTmdbDetails() {
        StandIns.start()
        val meta = runBlocking { TmdbClient().fetchTmdbMeta(900002, "movie", "en-US") }
        assertEquals("The Clockwork Orchard", meta.title)
        assertEquals("2019", meta.year)
        assertEquals(127, meta.runTimeMinutes)
    }
}
