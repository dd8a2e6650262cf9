/*
 * Recomposition callback that redraws ProfileScreens.profileCreatePanel from the type, two flags,
 * click handler and three-argument function captured at creation.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class SectionComposable2 implements Function2 {
    public final int $changed;
    public final int $type;
    public final boolean $value;
    public final boolean $icon;
    public final Function0 $onClick;
    public final Function3 $width;

    public SectionComposable2(int type, boolean value, boolean icon, Function0 onClick, Function3 width, int changed) {
        this.$type = type;
        this.$value = value;
        this.$icon = icon;
        this.$onClick = onClick;
        this.$width = width;
        this.$changed = changed;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // The values pass through in constructor order. The composer and the changed mask come
        // last, with the mask's lowest, force bit set via updateChangedFlags. The caller's changed
        // argument is ignored.
        ProfileScreens.profileCreatePanel(
                this.$type, this.$value, this.$icon, this.$onClick, this.$width, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1)
        );
        return Unit.INSTANCE;
    }
}
