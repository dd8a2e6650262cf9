package standin

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Trakt stand-in's device-code sign-in through the JVM's networking: a code is issued, polling answers
 * pending until the code is approved on the verification page, then the tokens; what the signed-in user
 * then writes (a watchlist entry) is read back.
 */
@RunWith(RobolectricTestRunner::class)
class StandInDeviceCodeTest {
    private val client by lazy { OkHttpClient() } // made after StandIns.start(), which may make the trust store
    private val json = "application/json".toMediaType()

    private fun call(url: String, body: JSONObject? = null, token: String? = null): Pair<Int, String> {
        val b = Request.Builder().url(url).header("trakt-api-key", "YOUR_TRAKT_CLIENT_ID").header("trakt-api-version", "2")
        token?.let { b.header("Authorization", "Bearer $it") }
        body?.let { b.post(it.toString().toRequestBody(json)) }
        return client.newCall(b.build()).execute().use { it.code to it.body!!.string() }
    }

    @Test
    fun deviceCodeIssuedPendingApprovedThenToken() {
        StandIns.start()
        val (_, issued) = call("https://api.trakt.tv/oauth/device/code", JSONObject().put("client_id", "YOUR_TRAKT_CLIENT_ID"))
        val code = JSONObject(issued)
        val poll = JSONObject().put("code", code.getString("device_code")).put("client_id", "YOUR_TRAKT_CLIENT_ID")
        val (pendingStatus, pending) = call("https://api.trakt.tv/oauth/device/token", poll)
        assertEquals(400, pendingStatus)
        assertEquals("authorization_pending", JSONObject(pending).getString("error"))
        assertEquals(200, call(code.getString("verification_url") + "?code=" + code.getString("user_code")).first)
        val (tokenStatus, tokens) = call("https://api.trakt.tv/oauth/device/token", poll)
        assertEquals(200, tokenStatus)
        val access = JSONObject(tokens).getString("access_token")
        assertEquals(409, call("https://api.trakt.tv/oauth/device/token", poll).first)
        val add = JSONObject().put("movies", JSONArray().put(JSONObject().put("ids", JSONObject().put("tmdb", 900002))))
        assertEquals(201, call("https://api.trakt.tv/sync/watchlist", add, access).first)
        val list = JSONArray(call("https://api.trakt.tv/sync/watchlist/movies?extended=full,images", token = access).second)
        assertEquals("The Clockwork Orchard", list.getJSONObject(0).getJSONObject("movie").getString("title"))
    }
}
