package app.ixrivo

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.HttpUrl

/** Counts the requests answered by IXRIVO, per path; PostDataInterceptor calls it after each response. */
object RequestCounter {
    private val counts = ConcurrentHashMap<String, AtomicInteger>()

    fun countRequest(url: HttpUrl) {
        counts.getOrPut(url.encodedPath) { AtomicInteger() }.incrementAndGet()
    }
}
