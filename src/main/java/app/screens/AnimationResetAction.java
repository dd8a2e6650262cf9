/*
 * Callback with no arguments that, when invoked, writes three captured values into Compose state
 * holders: the progress float directly, and the offset and size as Dp values. Each call writes the
 * same captured values, so calling it again re-applies one fixed snapshot of progress, offset and
 * size.
 */
package app.screens;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.Dp;
import kotlin.Unit;
public final class AnimationResetAction implements kotlin.jvm.functions.Function0 {
    public final float progress;

    public final float offset;

    public final float size;

    public final MutableFloatState progressState;

    public final MutableState offsetState;

    public final MutableState sizeState;

    public AnimationResetAction(float progress, float offset, float size, MutableFloatState progressState, MutableState offsetState, MutableState sizeState) {
        this.progress = progress;
        this.offset = offset;
        this.size = size;
        this.progressState = progressState;
        this.offsetState = offsetState;
        this.sizeState = sizeState;
    }

    @Override
    public final Object invoke() {
        float gap = TvCinematicProfilePickerKt.smallGap;
        MutableFloatState progressState = this.progressState;
        float progress = this.progress;
        progressState.setFloatValue(progress);
        // The offset state gets offset plus tileGap, not the raw offset. For example, an offset of
        // 8 with a tileGap of 12 stores 20 dp, while size is stored unshifted.
        float shiftedOffset = this.offset + TvCinematicProfilePickerKt.tileGap;
        Dp offsetValue = h1.f_2.box(shiftedOffset);
        MutableState offsetState = this.offsetState;
        offsetState.setValue(offsetValue);
        Dp sizeValue = h1.f_2.box(this.size);
        MutableState sizeState = this.sizeState;
        sizeState.setValue(sizeValue);
        return Unit.INSTANCE;
    }
}
