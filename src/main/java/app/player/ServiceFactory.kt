/*
 * Builds one object per call, chosen by the kind passed to the constructor, so an instance works
 * as a zero-argument factory function. The results include OkHttp clients with differing timeouts
 * and pools, Compose state holders and scroll states, two parsed vector paths, a repository and a
 * map. Most kinds build a fresh object on every call. Kind 7 returns whatever
 * ScrapeManager.sourceRepository yields, and kind 8 derives a client from the shared provider's
 * client.
 */
package app.player

import app.home.ScrapeManager
import app.network.HttpClientConfig
import app.network.IdentityEncodingInterceptor
import app.network.HttpClientProvider
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.ui.graphics.vector.addPathNodes
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Kinds with no branch, such as 9 and 16, fall to the else branch and get a new
 * mutableIntStateOf(0), so an unknown kind never throws.
 */
internal class ServiceFactory(private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        // Kind 0 sets the longest explicit read timeout here, 60 seconds, and keeps up to 4 idle
        // connections for 2 minutes. Kind 1 is the tighter variant, with 2 idle connections kept
        // for 1 minute.
        0 -> OkHttpClient.Builder()
            .connectTimeout(15L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .followRedirects(true)
            .retryOnConnectionFailure(true)
            .followSslRedirects(true)
            .connectionPool(ConnectionPool(4, 2L, TimeUnit.MINUTES))
            .also { with(HttpClientConfig) { it.addPostDataInterceptor() } }
            .build()
        1 -> OkHttpClient.Builder()
            .connectTimeout(12L, TimeUnit.SECONDS)
            .readTimeout(25L, TimeUnit.SECONDS)
            .followRedirects(true)
            .retryOnConnectionFailure(true)
            .followSslRedirects(true)
            .connectionPool(ConnectionPool(2, 1L, TimeUnit.MINUTES))
            .also { with(HttpClientConfig) { it.addPostDataInterceptor() } }
            .build()
        // Kinds 2, 3 and 4 build nothing and return the constant true or Unit.
        2 -> {
            true
        }
        3 -> {
            Unit
        }
        4 -> {
            Unit
        }
        // Only the write timeout is set, so the connect and read timeouts stay at OkHttp defaults.
        // The identity interceptor is appended after anything addPostDataInterceptor adds, so it
        // runs later in the application chain.
        5 -> OkHttpClient.Builder()
            .writeTimeout(30L, TimeUnit.SECONDS)
            .also { with(HttpClientConfig) { it.addPostDataInterceptor() } }
            .apply { interceptors().add(IdentityEncodingInterceptor.instance) }
            .build()
        6 -> OkHttpClient.Builder()
            .also { HttpClientConfig.setProtocols(it) }
            .build()
        7 -> {
            ScrapeManager.sourceRepository
        }
        8 -> {
            // newBuilder shares the provider client's connection pool and settings and replaces
            // only the dispatcher. The fresh dispatcher caps concurrent requests at 8 instead of
            // OkHttp's default 64, and its limit is counted apart from the shared client's.
            HttpClientProvider.client.value.newBuilder()
                .dispatcher(Dispatcher().apply { maxRequests = 8 })
                .build()
        }
        // Kinds 9 (a TmdbClient of another version's constructor) and 16 (app.screens.MetaItemHolder,
        // missing) are in ServiceFactoryLeftOutKinds.kt, which stays out of the build; no caller
        // constructs them.
        10 -> {
            // Scroll states here and in kinds 13, 24 and 28 start at item 0 with offset 0.
            LazyGridState(0, 0)
        }
        11 -> {
            // Kinds 11, 14, 15, 17 and 18 return a boxed MutableState of Int, while 22, 26 and
            // else return mutableIntStateOf. Because the result is typed Any, callers must cast to
            // the matching state type.
            mutableStateOf(0)
        }
        12 -> {
            mutableStateOf(null)
        }
        13 -> {
            LazyListState(0, 0)
        }
        14 -> {
            mutableStateOf(0)
        }
        15 -> {
            mutableStateOf(0)
        }
        17 -> {
            mutableStateOf(0)
        }
        18 -> {
            mutableStateOf(0)
        }
        19 -> OkHttpClient.Builder()
            .connectTimeout(8L, TimeUnit.SECONDS)
            .readTimeout(8L, TimeUnit.SECONDS)
            .writeTimeout(10L, TimeUnit.SECONDS)
            .also { with(HttpClientConfig) { it.addPostDataInterceptor() } }
            .build()
        // Kinds 20 and 21 parse a vector path string into a new list of path nodes on each call.
        20 -> addPathNodes("M533.457 401.898C593.463 366.748 593.463 280.008 533.457 244.858L136.996 12.6176C76.3309 -22.9189 0 20.8306 0 91.1375V555.619C0 625.926 76.331 669.675 136.996 634.139L533.457 401.898Z")
        21 -> addPathNodes("M367.769 349.647C387.288 338.012 387.288 309.744 367.769 298.109L202.111 199.363C183.334 188.17 159.825 200.191 157.026 220.973L124.5 330.5L157.5 430.878L157.69 430.203C162.454 448.844 184.39 458.957 202.111 448.394L367.769 349.647Z")
        22 -> mutableIntStateOf(0)
        23 -> mutableIntStateOf(-1)
        24 -> LazyListState(0, 0)
        25 -> mutableStateOf(false)
        26 -> mutableIntStateOf(0)
        // Each call yields a separate empty map with untyped keys and values.
        27 -> HashMap<Any, Any>()
        28 -> LazyListState(0, 0)
        else -> mutableIntStateOf(0)
    }
}
