/*
 * Function2 that re-runs one of two OpenCardUi composables for a captured HomeMetaItem and
 * modifier. Variant 0 calls openCardDetailsContent, and any other variant calls openCardDetails.
 * Both receive the captured changed flags with bit 0 set.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import com.ralvonia.tv.data.home.HomeMetaItem;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
public final class HomeItemComposable implements kotlin.jvm.functions.Function2 {

    public final int variant;

    public final HomeMetaItem item;

    public final Modifier modifier;

    public final int changed;

    /**
     * The constructor takes variant last, although the field is declared first; variant only
     * selects the branch in invoke.
     */
    public HomeItemComposable(HomeMetaItem item, Modifier modifier, int changed, int variant) {
        this.variant = variant;
        this.item = item;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        Composer composer = (Composer) obj;
        Integer num = (Integer) obj2;
        switch(variant) {
            case 0:
                // Unboxing throws if the Integer argument is null; its value is otherwise ignored.
                num.intValue();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                OpenCardUi.openCardDetailsContent(this.item, this.modifier, composer, changedFlags);
                return Unit.INSTANCE;
            default:
                // This branch only null-checks the argument through getClass, without unboxing it.
                num.getClass();
                int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                OpenCardUi.openCardDetails(this.item, this.modifier, composer, changedFlags2);
                return Unit.INSTANCE;
        }
    }

}
