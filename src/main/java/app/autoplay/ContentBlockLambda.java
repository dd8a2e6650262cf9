/*
 * Captures the arguments of one X.c_2.e call so that a Composer can run that call again. invoke
 * repeats the call with the stored title, icon, color and items.
 */
package app.autoplay;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

public final class ContentBlockLambda implements kotlin.jvm.functions.Function2 {
    /**
     * Changed flags of the first call, kept so that every rerun starts from them.
     */
    public final int $$changed;
    public final androidx.compose.ui.graphics.vector.ImageVector $icon;
    public final String $title;
    public final long $titleColor;
    public final List $items;
    /**
     * Both branches of invoke do the same thing, so any variant value gives the same call.
     */
    public final int variant;

    public ContentBlockLambda(String title, androidx.compose.ui.graphics.vector.ImageVector icon, long titleColor, List items, int changed, int variant) {
        this.variant = variant;
        this.$title = title;
        this.$icon = icon;
        this.$titleColor = titleColor;
        this.$items = items;
        this.$$changed = changed;
    }

    @Override
    public Object invoke(Object p0, Object p1) {
        switch (variant) {
            case 0: {
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                // ORs 1 into the saved flags before updateChangedFlags, which makes Compose treat
                // the rerun as forced. The Integer in p1 is read and ignored.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                String title = $title;
                androidx.compose.ui.graphics.vector.ImageVector icon = $icon;
                long titleColor = $titleColor;
                List items = $items;
                X.c_2.e(title, icon, titleColor, items, composer, changed);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                String title = $title;
                androidx.compose.ui.graphics.vector.ImageVector icon = $icon;
                long titleColor = $titleColor;
                List items = $items;
                X.c_2.e(title, icon, titleColor, items, composer, changed);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
