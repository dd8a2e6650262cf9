package com.ralvonia.tv

import android.os.Looper
import java.time.Duration
import kotlinx.coroutines.flow.StateFlow
import org.robolectric.Shadows.shadowOf

/**
 * Waits up to 20 s for [check] to hold on this state, letting the main looper's clock move with real
 * time (view models run on the main dispatcher; their delays and Play services' task callbacks need it).
 */
fun <T> StateFlow<T>.awaitMain(what: String, check: (T) -> Boolean): T {
    val end = System.currentTimeMillis() + 20_000
    while (!check(value)) {
        if (System.currentTimeMillis() > end) throw AssertionError("no $what: $value")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
    return value
}
