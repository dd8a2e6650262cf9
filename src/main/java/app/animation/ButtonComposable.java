/*
 * Holds the arguments of one Widgets.panel call in seventeen fields and makes that call again each
 * time it is invoked with a Composer, then returns Unit. The constructor only stores values, and
 * invoke reads them back in the same order. The field order and the panel parameter order must
 * therefore stay aligned. Of the three int masks, changed gets its low bit set before
 * updateChangedFlags, changed1 goes through updateChangedFlags as it is, and changed2 is passed as
 * stored.
 */
package app.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ButtonComposable implements Function2 {

    public final Function0 onClick;
    public final Function2 leadingContent;
    public final Modifier.Companion modifier;
    public final ComposableLambda label;
    public final Function2 trailingContent;
    public final ComposableLambda helper;
    public final Function2 suffix;
    /**
     * textStyle holds a Shape, not a text style. It reaches panel as the eighth argument, between
     * suffix and containerColor, and the shape field that follows holds the l1.v_2 value passed
     * after elevation.
     */
    public final Shape textStyle;
    public final long containerColor;
    public final long contentColor;
    public final long borderColor;
    public final long disabledColor;
    public final float elevation;
    public final l1.v_2 shape;
    public final int changed;
    public final int changed1;
    public final int changed2;

    public ButtonComposable(Function0 onClick, Function2 leadingContent, Modifier.Companion modifier, ComposableLambda label, Function2 trailingContent, ComposableLambda helper, Function2 suffix, Shape textStyle, long containerColor, long contentColor, long borderColor, long disabledColor, float elevation, l1.v_2 shape, int changed, int changed1, int changed2) {
        this.onClick = onClick;
        this.leadingContent = leadingContent;
        this.modifier = modifier;
        this.label = label;
        this.trailingContent = trailingContent;
        this.helper = helper;
        this.suffix = suffix;
        this.textStyle = textStyle;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.borderColor = borderColor;
        this.disabledColor = disabledColor;
        this.elevation = elevation;
        this.shape = shape;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer p0 = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // OR-ing 1 sets the lowest bit of the first mask before updateChangedFlags adjusts it for
        // the repeated call. In Compose that bit makes the callee recompose instead of skipping.
        int _updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // Only the first mask gets the low bit, so changed1 is adjusted by updateChangedFlags
        // without it.
        int _updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        // changed2 is handed over exactly as captured, with no updateChangedFlags step, so it must
        // already be in the form panel expects.
        Widgets.panel(this.onClick, this.leadingContent, this.modifier, this.label, this.trailingContent, this.helper, this.suffix, this.textStyle, this.containerColor, this.contentColor, this.borderColor, this.disabledColor, this.elevation, this.shape, p0, _updateChangedFlags, _updateChangedFlags2, this.changed2);
        return Unit.INSTANCE;
    }
}
