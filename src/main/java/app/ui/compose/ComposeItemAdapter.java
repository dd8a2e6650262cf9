/*
 * Acts as a restart lambda with two shapes, each set by its own constructor. Kind 0 redraws
 * MobileGridKt.MobileHeroCard for a HomeMetaItem. Kind 1 calls M4.f_2.e with a Modifier, a label
 * string, an enabled flag, a callback and a long. The item and label fields are typed Object so
 * both shapes can share them, and each branch casts them back.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.ralvonia.tv.data.home.HomeMetaItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeItemAdapter implements Function2 {
    /**
     * Holds a Function0 in kind 0 and a String in kind 1.
     */
    public final Object $actionLabel;
    public final Function0 $onAction;
    public final int $$changed;
    public final boolean $enabled;
    public final long $widthDp;
    /**
     * Holds a HomeMetaItem in kind 0 and a Modifier in kind 1.
     */
    public final Object item;
    public final int kind;

    /**
     * This overload fixes kind to 0. The long is passed to the card unchanged, in second position.
     */
    public ComposeItemAdapter(HomeMetaItem item, long widthDp, boolean z, Function0 onAction, Function0 actionLabel, int i) {
        this.kind = 0;
        this.item = item;
        this.$widthDp = widthDp;
        this.$enabled = z;
        this.$onAction = onAction;
        this.$actionLabel = actionLabel;
        this.$$changed = i;
    }

    /**
     * This overload fixes kind to 1. Its argument order differs from kind 0: the label string
     * comes second and the long comes last.
     */
    public ComposeItemAdapter(Modifier modifier, String str, boolean z, Function0 function0, long j, int i) {
        this.kind = 1;
        this.item = modifier;
        this.$actionLabel = str;
        this.$enabled = z;
        this.$onAction = function0;
        this.$widthDp = j;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Both branches set bit 0 of the stored mask before passing it on. For example, a
                // stored 0 is sent as updateChangedFlags(1).
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                MobileGridKt.MobileHeroCard((HomeMetaItem) this.item, this.$widthDp, this.$enabled, this.$onAction, (Function0) this.$actionLabel, composer, updateChangedFlags);
                return Unit.INSTANCE;
            // Only kind 1 reaches this branch, because the two constructors set kind to 0 or 1 and
            // nothing else.
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                String str = (String) this.$actionLabel;
                Function0 function0 = this.$onAction;
                long j = this.$widthDp;
                M4.f_2.e((Modifier) this.item, str, this.$enabled, function0, j, composer2, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
