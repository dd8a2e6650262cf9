/*
 * Asks a TextClassifier to adjust a selection range and records a classification for the adjusted
 * range on the shared manager. It then returns the adjusted range to the caller.
 */
package app.textselection

import android.os.Build
import android.view.textclassifier.TextClassifier
import android.view.textclassifier.TextSelection
import androidx.compose.ui.text.TextRange
import kotlinx.coroutines.sync.withLock

internal class SelectionClassifier(
    private val inputText: CharSequence,
    private val range: TextRange,
    private val host: TextClassificationManager,
) {
    suspend fun classify(classifier: TextClassifier) : TextRange {
        val classification = TextSelection.Request.Builder(
                inputText,
                range.start,
                range.end,
            )
            .setDefaultLocales(host.toLocaleList())

        // On API 31 and later, the selection request can carry its classification, which saves a
        // second classifier call.
        val android12Plus = Build.VERSION.SDK_INT >= 31
        if (android12Plus) {
            classification.setIncludeTextClassification(true)
        }

        val selection = classifier.suggestSelection(classification.build())
        val packedRange = TextRange(selection.selectionStartIndex, selection.selectionEndIndex)
        // The attached classification is stored directly under the manager's mutex, bypassing the
        // cache check.
        if (android12Plus && selection.textClassification != null)
          host.mutex.withLock {
              host.resultState.value = SeekState(
                  inputText = inputText,
                  range = packedRange,
                  classification =
                      selection.textClassification!!,
              )
          }
        else {
            // Otherwise a separate classifyText call is made, unless the cached state already
            // matches this text and range.
            host.classifyWithCache(
                inputText,
                packedRange,
                classifier,
            )
        }
        return packedRange
    }
}
