package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Captures the arguments of searchRecommendationsBrowse for replay on recomposition.
 */
public final class ChipWrapper implements functions.SuspendAction {
    public final boolean selected;
    public final functions.ContentLambda onSelect;
    public final modifiers.Modifier state;
    public final cache.CacheEntry modifier;
    public final cache.CacheEntry contentModifier;
    public final cache.CacheEntry trailingModifier;
    public final functions.ContentLambda onLongPress;
    public final functions.ActionCallback leading;
    public final functions.ActionCallback trailing;
    public final int changedBits;
    public final int variant;

    public ChipWrapper(boolean selected, functions.ContentLambda onSelect, modifiers.Modifier state, cache.CacheEntry modifier, cache.CacheEntry contentModifier, cache.CacheEntry trailingModifier, functions.ContentLambda onLongPress, functions.ActionCallback leading, functions.ActionCallback trailing, int changedBits, int variant) {
        // Any nonzero variant takes the default branch.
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
        // Both branches make the same call with the same arguments, so the variant has no effect
        // on the output.
        switch (variant) {
            case 0: {
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).getClass();
                // Bit 0 forces the replay to run. There are no default flags to pass.
                int flags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                modifiers.Modifier stateModifier = state;
                functions.ActionCallback leadingAction = leading;
                functions.ActionCallback trailingAction = trailing;
                // The three CacheEntry modifiers and the two trailing callbacks are same-typed and
                // adjacent. Keep searchRecommendationsBrowse's order, since a swap would still
                // compile.
                SearchScreenKt.searchRecommendationsBrowse(selected, onSelect, stateModifier, modifier, contentModifier, trailingModifier, onLongPress, leadingAction, trailingAction, composer, flags);
                return core.Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).getClass();
                int flags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                functions.ActionCallback leadingAction = leading;
                functions.ActionCallback trailingAction = trailing;
                SearchScreenKt.searchRecommendationsBrowse(selected, onSelect, state, modifier, contentModifier, trailingModifier, onLongPress, leadingAction, trailingAction, composer, flags);
                return core.Unit.INSTANCE;
            }
        }
    }
}
