/*
 * Restart lambda that re-runs MobileSettings for one scope, holding every argument of the original
 * call in final fields. invoke takes the Composer and an int, discards the int, and replays the
 * call with the stored values in the order the constructor received them.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ButtonContentRecomposer implements kotlin.jvm.functions.Function2 {

    public final String text;
    public final String $label;
    public final String title;
    public final String icon;
    public final kotlin.jvm.functions.Function0 onFifthClick;
    /**
     * Passed as the third argument; the String field $label is the one passed fifth.
     */
    public final boolean label;
    public final kotlin.jvm.functions.Function0 onFourthClick;
    public final kotlin.jvm.functions.Function0 onPrimaryClick;
    public final float alpha;
    public final int changed;
    public final int defaultsMask;
    public final kotlin.jvm.functions.Function0 onThirdClick;
    public final kotlin.jvm.functions.Function0 onSecondClick;

    public ButtonContentRecomposer(String text, String title, boolean label, String icon, String labelText, kotlin.jvm.functions.Function0 onPrimaryClick, kotlin.jvm.functions.Function0 onSecondClick, kotlin.jvm.functions.Function0 onThirdClick, kotlin.jvm.functions.Function0 onFourthClick, kotlin.jvm.functions.Function0 onFifthClick, float alpha, int changed, int defaultsMask) {
        this.text = text;
        this.title = title;
        this.label = label;
        this.icon = icon;
        this.$label = labelText;
        this.onPrimaryClick = onPrimaryClick;
        this.onSecondClick = onSecondClick;
        this.onThirdClick = onThirdClick;
        this.onFourthClick = onFourthClick;
        this.onFifthClick = onFifthClick;
        this.alpha = alpha;
        this.changed = changed;
        this.defaultsMask = defaultsMask;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The incoming int is unboxed and thrown away, and the flags come from the captured
        // changed value instead. Setting bit 0 before updateChangedFlags marks the restarted call
        // as forced rather than skippable.
        Composer $composer = (Composer) p1;
        ((Number) p2).intValue();
        // Restarts MobileSettings with the captured arguments.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // The defaults mask is passed as captured, so
        // default-argument choices carry over unchanged.
        int $default = this.defaultsMask;
        MobileSettingsKt.MobileSettings(
                this.text,
                this.title,
                this.label,
                this.icon,
                this.$label,
                this.onPrimaryClick,
                this.onSecondClick,
                this.onThirdClick,
                this.onFourthClick,
                this.onFifthClick,
                this.alpha,
                $composer,
                $changed,
                $default
        );
        // Returns Unit because the restart lambda has no result of its own.
        return kotlin.Unit.INSTANCE;
    }
}
