/*
 * Coroutine block that ends an active speech session if it is still listening five seconds later.
 */
package app.screens

import androidx.compose.runtime.MutableState
import app.autoplay.SpeechRecognizerHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class SpeechStopJob(
    private val speechHolder: SpeechRecognizerHolder,
    private val listening: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        if (listening.value) {
            delay(5_000L)
            // The flag is read again after the wait, so a session already stopped during the delay
            // is left alone. runCatching swallows any exception from stopListening, and the flag
            // is cleared even when the recognizer is null.
            if (listening.value) {
                runCatching { speechHolder.recognizer?.stopListening() }
                listening.value = false
            }
        }
    }
}
