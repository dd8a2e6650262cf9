/*
 * Captures the arguments of a searchRecommendationsBrowse call and replays it on invoke, using the
 * Composer supplied by the caller. The constructor stores a selection flag, select and long-press
 * callbacks, a Modifier, three CacheEntry values, leading and trailing actions, the changed flags
 * and a variant number. invoke switches on variant. Case 0 and the default case make the same call
 * with the same captured fields, so every variant value gives the same result.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ChipWrapper implements functions.SuspendAction {
    public final boolean selected;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final androidx.compose.ui.Modifier state;
    public final cache.CacheEntry modifier;
    public final cache.CacheEntry contentModifier;
    public final cache.CacheEntry trailingModifier;
    public final kotlin.jvm.functions.Function1 onLongPress;
    public final kotlin.jvm.functions.Function0 leading;
    public final kotlin.jvm.functions.Function0 trailing;
    /**
     * Changed flags of the captured call. invoke sets bit 0 before passing them on, so 4 becomes
     * 5.
     */
    public final int changedBits;
    /**
     * Assigned first in the constructor and read only by the switch in invoke.
     */
    public final int variant;

    public ChipWrapper(boolean selected, kotlin.jvm.functions.Function1 onSelect, androidx.compose.ui.Modifier state, cache.CacheEntry modifier, cache.CacheEntry contentModifier, cache.CacheEntry trailingModifier, kotlin.jvm.functions.Function1 onLongPress, kotlin.jvm.functions.Function0 leading, kotlin.jvm.functions.Function0 trailing, int changedBits, int variant) {
        this.variant = variant;
        this.selected = selected;
        this.onSelect = onSelect;
        this.state = state;
        this.modifier = modifier;
        this.contentModifier = contentModifier;
        this.trailingModifier = trailingModifier;
        this.onLongPress = onLongPress;
        this.leading = leading;
        this.trailing = trailing;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        switch (variant) {
            case 0: {
                // The second argument is cast to Integer and discarded. A non-Integer throws
                // ClassCastException, and null throws NullPointerException from getClass.
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).getClass();
                int flags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                androidx.compose.ui.Modifier stateModifier = state;
                kotlin.jvm.functions.Function0 leadingAction = leading;
                kotlin.jvm.functions.Function0 trailingAction = trailing;
                // The composer and the forced flags come after the nine captured values, and this
                // call takes no default-flag word.
                SearchScreenKt.searchRecommendationsBrowse(selected, onSelect, stateModifier, modifier, contentModifier, trailingModifier, onLongPress, leadingAction, trailingAction, composer, flags);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                // Same steps as case 0, except that state is read directly instead of through a
                // local.
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).getClass();
                int flags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                kotlin.jvm.functions.Function0 leadingAction = leading;
                kotlin.jvm.functions.Function0 trailingAction = trailing;
                SearchScreenKt.searchRecommendationsBrowse(selected, onSelect, state, modifier, contentModifier, trailingModifier, onLongPress, leadingAction, trailingAction, composer, flags);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
