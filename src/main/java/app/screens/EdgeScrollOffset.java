/*
 * Scroll behavior for bringing a child into view: it returns how far to scroll and reuses
 * OpenCardUi's shared animation spec.
 */
package app.screens;

import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.foundation.gestures.BringIntoViewSpec;

public final class EdgeScrollOffset implements BringIntoViewSpec {

    public final AnimationSpec scrollSpec = OpenCardUi.scrollAnimationSpec;

    // Distance to scroll so that the item is brought into view.
    @Override
    public final float calculateScrollDistance(float offset, float size, float containerSize) {
        // Whatever the size, a negative offset returns offset, else an end past the container
        // returns the overshoot, else 0; for example offset 450, size 100 and container 500 give
        // 50.
        float end = offset + size;
        return ((size <= containerSize) && offset < 0.0f) ? offset : (size <= containerSize && end > containerSize) ? end - containerSize : offset < 0.0f ? offset : end > containerSize ? end - containerSize : 0.0f;
    }

    @Override
    public final AnimationSpec getScrollAnimationSpec() {
        return this.scrollSpec;
    }
}
