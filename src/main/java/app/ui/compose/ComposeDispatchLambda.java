/*
 * Acts as a restart lambda that calls one of three composables, picked by kind, with the captured
 * Function0 and the captured changed mask. The composer comes from the first argument. The second
 * argument is unboxed and ignored, so the flags always come from the value stored at construction.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeDispatchLambda implements Function2 {
    public final int kind;
    public final Function0 $chip;
    /**
     * Bit 0 is set on this mask before updateChangedFlags. For example, a stored 6 is passed as
     * updateChangedFlags(7).
     */
    public final int $$changed;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                MobileGridKt.MobileHeroCategoriesChip(this.$chip, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                M4.f_2.h(this.$chip, composer2, updateChangedFlags2);
                return Unit.INSTANCE;
            // Any kind other than 0 or 1 calls X.c_2.c with the same callback and mask.
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                X.c_2.c(this.$chip, composer3, updateChangedFlags3);
                return Unit.INSTANCE;
        }
    }

    /**
     * The arguments come in the order (mask, kind, callback): the first int is the changed mask
     * and the second selects the branch.
     */
    public ComposeDispatchLambda(int i, int i2, Function0 function0) {
        this.kind = i2;
        this.$chip = function0;
        this.$$changed = i;
    }
}
