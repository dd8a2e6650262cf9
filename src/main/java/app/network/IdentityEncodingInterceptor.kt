package app.network

import app.model.RemoteConfigManager
import okhttp3.Interceptor
import okhttp3.Response

/*
 * Asks TMDB for an uncompressed response (Accept-Encoding: identity) when the flag is set.
 */
class IdentityEncodingInterceptor private constructor(): Interceptor {
    companion object {
        val instance = IdentityEncodingInterceptor()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val russian = chain.request()
        // The host match is exact apart from case. header() replaces any existing Accept-Encoding
        // value, and the flag is read on every request, so a change applies without rebuilding the
        // client.
        if (russian.url.host.equals("api.themoviedb.org", ignoreCase = true) && RemoteConfigManager.tmdbTurnOffGzip) return chain.proceed(russian.newBuilder().header("Accept-Encoding", "identity").build())
        return chain.proceed(russian)
    }
}
