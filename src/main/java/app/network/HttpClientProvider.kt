package app.network

import app.network.HttpClientConfig.addPostDataInterceptor
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * The app's shared OkHttp client, built on first use: HTTP/1.1 with the request-counting
 * interceptor and the TMDB identity-encoding interceptor. Clients for special cases are made
 * from it with newBuilder(), so they share its connection pool.
 */
object HttpClientProvider {
    val client: Lazy<OkHttpClient> = lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .apply { addPostDataInterceptor() }
            .addNetworkInterceptor(IdentityEncodingInterceptor.instance)
            .build()
    }

    /**
     * Probes the connection directly: true when a TCP connection to the TMDB API host opens
     * within five seconds. Blocking; call off the main thread.
     */
    @JvmStatic
    fun hasInternet(): Boolean = runCatching {
        Socket().use { socket -> socket.connect(InetSocketAddress("api.themoviedb.org", 443), 5_000) }
        true
    }.getOrDefault(false)
}
