/*
 * Captures the arguments of one MobileDetailsScreenKt.DetailChip call and reruns it when invoked
 * with a Composer. The Integer argument is only null-checked, and the stored changed flags are
 * passed with the lowest bit set; for example, 0 becomes updateChangedFlags(1).
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class StatefulComposeLambda implements kotlin.jvm.functions.Function2 {
    public final String text;
    public final androidx.compose.ui.Modifier modifier;
    public final int count;
    public final boolean flag;
    public final int changed;

    public StatefulComposeLambda(String text, androidx.compose.ui.Modifier modifier, int count, boolean flag, int changed) {
        this.text = text;
        this.modifier = modifier;
        this.count = count;
        this.flag = flag;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer c = (Composer) obj;
        ((Integer) obj2).getClass();
        MobileDetailsScreenKt.DetailChip(this.text, this.modifier, this.count, this.flag, c, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return kotlin.Unit.INSTANCE;
    }
}
