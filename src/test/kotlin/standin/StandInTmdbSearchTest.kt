package standin

import java.security.Security
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A real request through the JVM's networking (OkHttp, under Robolectric with Conscrypt as the first
 * security provider) to the TMDB search URL reaches the stand-in by its host name over HTTPS, trusted
 * through the local certificate authority, and answers what the data set holds for the query.
 */
@RunWith(RobolectricTestRunner::class)
class StandInTmdbSearchTest {
    @Test
    fun tmdbSearchAnswersFromTheDataSet() {
        StandIns.start()
        println("stand-in test: first security provider ${Security.getProviders()[0].name}")
        val request = Request.Builder()
            .url("https://api.themoviedb.org/3/search/movie?api_key=YOUR_TMDB_API_KEY&query=clockwork%20orch&page=1")
            .build()
        OkHttpClient().newCall(request).execute().use { response ->
            assertEquals(200, response.code)
            val results = JSONObject(response.body!!.string()).getJSONArray("results")
            assertEquals(1, results.length())
            assertEquals(900002, results.getJSONObject(0).getInt("id"))
            assertEquals("The Clockwork Orchard", results.getJSONObject(0).getString("title"))
            println("stand-in test: TLS ${response.handshake?.tlsVersion} ${response.handshake?.cipherSuite}")
        }
    }
}
