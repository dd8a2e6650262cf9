package app.trakt

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.HttpUrl

/** Counts the requests answered by Trakt, per path; PostDataInterceptor calls it after each response. */
object TraktRequestCounter {
    private val counts = ConcurrentHashMap<String, AtomicInteger>()

    fun countRequest(url: HttpUrl) {
        counts.getOrPut(url.encodedPath) { AtomicInteger() }.incrementAndGet()
    }
}
