/*
 * Acts as a restart lambda that calls MobileGridKt.MobileHeroPortraitCtaButton again with the
 * text, image vector, three colour longs, callback and changed mask captured at construction. The
 * incoming int is unboxed and ignored.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TextLabelContent implements Function2 {
    /**
     * Despite its name, this field holds an ImageVector; it is forwarded as the second argument.
     */
    public final androidx.compose.ui.graphics.vector.ImageVector $colors;
    public final long $contentColor;
    public final long $containerColor;
    public final long $accentColor;
    public final Function0 $label;
    public final String $text;
    public final int $$changed;

    /**
     * The three longs are stored as container, content and accent, and forwarded in that same
     * order.
     */
    public TextLabelContent(String str, androidx.compose.ui.graphics.vector.ImageVector f_2Var, long j, long j2, long j3, Function0 function0, int i) {
        this.$text = str;
        this.$colors = f_2Var;
        this.$containerColor = j;
        this.$contentColor = j2;
        this.$accentColor = j3;
        this.$label = function0;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        String str = this.$text;
        androidx.compose.ui.graphics.vector.ImageVector f_2Var = this.$colors;
        long j = this.$containerColor;
        long j2 = this.$contentColor;
        long j3 = this.$accentColor;
        Function0 function0 = this.$label;
        // Bit 0 is set on the stored mask before updateChangedFlags. For example, a stored 8 is
        // passed as updateChangedFlags(9).
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        MobileGridKt.MobileHeroPortraitCtaButton(str, f_2Var, j, j2, j3, function0, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
