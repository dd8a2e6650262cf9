/*
 * Holds the shared text-classification state: a cached TextClassifier, a mutex guarding it and the
 * latest result, and a Compose state that publishes SeekState values. classifyWithCache is also
 * the fallback path of SelectionClassifier. toLocaleList supplies locales for both request kinds.
 */
package app.textselection

import android.content.Context
import android.os.LocaleList
import android.view.textclassifier.TextClassification
import android.view.textclassifier.TextClassifier
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.intl.LocaleList as ComposeLocaleList
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.CoroutineContext

internal class TextClassificationManager(
    val context: CoroutineContext,
    val context2: Context,
    private val settingsProvider: ProgressCallback,
    private val locales: ComposeLocaleList?,
) {
    private val lock = Object()

    /**
     * Set by ClassifierWarmup while holding mutex, and reused until the platform reports it
     * destroyed.
     */
    var classifier: TextClassifier? = null
    val mutex = Mutex()

    /**
     * This is Compose state, so readers in composition see each newly written SeekState; it stays
     * null until the first classification.
     */
    val resultState = mutableStateOf<SeekState?>(null)

    suspend fun classifyWithCache(
        inputText: CharSequence,
        range: TextRange,
        classifier: TextClassifier,
    ) {
        // Skip classification when the same text and range are already cached.
        mutex.withLock {
            val latestState = resultState.value
            // Both range and text must match; a changed text with the same range is classified
            // again.
            if (latestState != null && latestState.range == range
                && inputText == latestState.inputText
            ) {
                return
            }
        }

        val classificationRequest = TextClassification.Request.Builder(
                inputText,
                range.start,
                range.end,
            )
            .setDefaultLocales(
                toLocaleList(),
            )
            .build()
        // The platform call runs without holding the mutex, so other users of the lock are not
        // blocked meanwhile.
        val classificationResult = classifier.classifyText(
            classificationRequest
        )

        mutex.withLock {
            resultState.value = SeekState(
                inputText = inputText,
                range = range,
                classification = classificationResult,
            )
        }
    }

    /** The Android [LocaleList] derived from [locales] — falls back to the first current locale when none. */
    fun toLocaleList(): LocaleList =
        locales
            ?.let { locales ->
                LocaleList(
                    *locales.map { it.platformLocale }
                        .toTypedArray(),
                )
            }
            ?: LocaleList(ComposeLocaleList.current.localeList[0].platformLocale)
}
