/*
 * Adapts a four-argument call into either lazy list or grid item content, or a typeface lookup,
 * depending on kind. For kinds 0 and 1 the arguments are the item scope, the index, the composer
 * and the change flags. The wrapper records whether the scope changed, then either composes the
 * wrapped content or skips the group. For any other kind the arguments are font family, weight,
 * style and synthesis, which are resolved through the paragraph's font family resolver.
 */
package app.ui

import android.graphics.Typeface
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.TypefaceResult
import androidx.compose.ui.text.platform.AndroidParagraphIntrinsics
import androidx.compose.ui.text.platform.TypefaceDirtyTrackerLinkedList
import app.ui.grid.LazyGridItemScope

/** Four-argument lambdas: list and grid item content wrappers, and typeface resolution. */
class WrappedComposable(
    val value: Any,
    val kind: Int
) : (Any?, Any?, Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, i: Any?, t: Any?, u: Any?): Any? {
        return when (kind) {
            0 -> {
                val itemScope = scope as LazyItemScope
                i as Int
                val composer = t as Composer
                var dirty = u as Int
                // When the bits under mask 6 say nothing yet about the scope, they are set to 4 if
                // the composer reports a changed scope, and to 2 otherwise.
                if ((dirty and 6) == 0) {
                    dirty = dirty or if (composer.changed(itemScope)) 4 else 2
                }
                // Composition runs unless the bits under mask 0x83 equal 130, that is bits 2 and
                // 128 set and bit 1 clear. For example, u of 0 with an unchanged scope gives dirty
                // 2, so the content runs.
                if (composer.shouldExecute((dirty and 0x83) != 130, dirty and 1)) {
                    // The trace events bracket the content call only while tracing is active; the
                    // content receives just the scope's flag bits, dirty and 0xe.
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -857469575, dirty, -1,
                            "androidx.compose.foundation.lazy.LazyListIntervalContent.item.<anonymous> (LazyListIntervalContent.kt:56)"
                        )
                    }
                    (value as (Any?, Composer, Int) -> Any?).invoke(itemScope, composer, dirty and 0xe)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // Skipping keeps the group composed earlier instead of running the content
                    // again.
                    composer.skipToGroupEnd()
                }
                Unit
            }
            1 -> {
                val itemScope = scope as LazyGridItemScope
                i as Int
                val composer = t as Composer
                var dirty = u as Int
                if ((dirty and 6) == 0) {
                    dirty = dirty or if (composer.changed(itemScope)) 4 else 2
                }
                if (composer.shouldExecute((dirty and 0x83) != 130, dirty and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -291643851, dirty, -1,
                            "androidx.compose.foundation.lazy.grid.LazyGridIntervalContent.item.<anonymous> (LazyGridIntervalContent.kt:55)"
                        )
                    }
                    (value as ComposableLambda).invoke(itemScope, composer, dirty and 0xe)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                // scope may be null because the family is nullable; the other three arguments must
                // be non-null values of their font types.
                val intrinsics = value as AndroidParagraphIntrinsics
                val result = (intrinsics.fontFamilyResolver as FontFamilyResolverImpl).resolve(
                    scope as FontFamily?,
                    i as FontWeight,
                    t as FontStyle,
                    u as FontSynthesis
                )
                // A result that is not Immutable is wrapped in a tracker linked to the current
                // resolvedTypefaces and becomes the new head of that chain. An immutable result
                // returns its typeface directly.
                if (result !is TypefaceResult.Immutable) {
                    // Track mutable results so later font loads can be detected
                    val tracker = TypefaceDirtyTrackerLinkedList(result, intrinsics.resolvedTypefaces)
                    intrinsics.resolvedTypefaces = tracker
                    tracker.typeface as Typeface
                } else {
                    result.value as Typeface
                }
            }
        }
    }
}
