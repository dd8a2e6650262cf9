/*
 * Stores the arguments of one HomeScreensKt.LabeledText call and repeats that call when invoked
 * with a Composer. The integer argument of invoke is read and discarded.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LabeledTextComposable2 implements Function2 {
    public final String label;
    public final boolean enabled;
    public final androidx.compose.foundation.shape.RoundedCornerShape style;
    public final float weight;
    public final Function0 onClick;
    /**
     * Changed mask saved from the original call. Each invoke sets bit 1 and runs it through
     * updateChangedFlags before passing it on.
     */
    public final int changedFlags;

    public LabeledTextComposable2(String label, boolean enabled, androidx.compose.foundation.shape.RoundedCornerShape style, float weight, Function0 onClick, int changedFlags) {
        this.label = label;
        this.enabled = enabled;
        this.style = style;
        this.weight = weight;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        String label = this.label;
        float weight = this.weight;
        Function0 onClick = this.onClick;
        // Label, enabled flag, corner shape, weight and click callback go out in constructor
        // order, followed by the Composer and the normalised mask.
        HomeScreensKt.LabeledText(label, this.enabled, this.style, weight, onClick, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
