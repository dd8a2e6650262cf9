/*
 * Computes a 0 to 1 fraction from a lazy list's scroll position: 1 at the very top, falling
 * linearly to 0 as the first item scrolls by threshold pixels.
 */
package app.screens;

import androidx.compose.foundation.lazy.LazyListState;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;

public final class ProgressFractionLambda implements Function0 {

    public final boolean enabled;

    public final float threshold;

    public final LazyListState listState;

    public ProgressFractionLambda(boolean enabled, float threshold, LazyListState listState) {
        this.enabled = enabled;
        this.threshold = threshold;
        this.listState = listState;
    }

    @Override
    public final Object invoke() {
        float fraction = 0.0f;
        // A disabled lambda, or a threshold of zero or less, yields 0, which also prevents
        // division by zero.
        if (this.enabled && !(this.threshold <= 0.0f)) {
            LazyListState listState = this.listState;
            // Once any later item is first visible, the fraction stays 0.
            if (listState.getFirstVisibleItemIndex() <= 0) {
                // A negative index is treated as being at the top and gives the full value 1.
                if (listState.getFirstVisibleItemIndex() < 0) {
                    fraction = 1.0f;
                } else {
                    // Example: threshold 200 and a scroll offset of 50 give 1 - 50/200 = 0.75 before the 0 to 1
                    // bounds are applied.
                    fraction = RangesKt.coerceIn(1.0f - (listState.getFirstVisibleItemScrollOffset() / this.threshold), 0.0f, 1.0f);
                }
            }
        }
        return Float.valueOf(fraction);
    }
}
