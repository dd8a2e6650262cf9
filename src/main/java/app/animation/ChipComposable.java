/*
 * Stores the arguments of one EpisodeRef.surface call and makes that call again when invoked with
 * a Composer, then returns Unit. Only two masks exist here. changed gets its low bit set, and both
 * masks pass through updateChangedFlags before the call. Fields are read back in constructor
 * order, so adding a parameter means updating the constructor, the field list and the surface call
 * together.
 */
package app.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;

import l1.C_2;
import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.ScrollState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
public final class ChipComposable implements Function2 {

    public final boolean enabled;
    public final Function0 onClick;
    public final Modifier.Companion modifier;
    public final long containerColor;
    /**
     * border holds a ScrollState, textStyle a C_2 and color a Shape. They reach surface as its
     * fifth, sixth and seventh arguments, after containerColor.
     */
    public final ScrollState border;
    public final C_2 textStyle;
    public final Shape color;
    public final long disabledColor;
    public final float elevation;
    public final float padding;
    /**
     * contentPadding holds a BorderStroke and goes to surface as the eleventh argument, just
     * before the content lambda and the Composer.
     */
    public final BorderStroke contentPadding;
    public final ComposableLambda content;
    public final int changed;
    public final int changed1;

    public ChipComposable(boolean enabled, Function0 onClick, Modifier.Companion modifier, long containerColor, ScrollState border, C_2 textStyle, Shape color, long disabledColor, float elevation, float padding, BorderStroke contentPadding, ComposableLambda content, int changed, int changed1) {
        this.enabled = enabled;
        this.onClick = onClick;
        this.modifier = modifier;
        this.containerColor = containerColor;
        this.border = border;
        this.textStyle = textStyle;
        this.color = color;
        this.disabledColor = disabledColor;
        this.elevation = elevation;
        this.padding = padding;
        this.contentPadding = contentPadding;
        this.content = content;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer p0 = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Setting the low bit of changed asks Compose to recompose surface rather than skip it.
        // changed1 is adjusted without that bit.
        int _updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int _updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        // contentPadding and content are read into locals first, but surface still receives the
        // same stored values in the same positions.
        BorderStroke h_2 = this.contentPadding;
        ComposableLambda composableLambda = this.content;
        EpisodeRef.surface(this.enabled, this.onClick, this.modifier, this.containerColor, this.border, this.textStyle, this.color, this.disabledColor, this.elevation, this.padding, h_2, composableLambda, p0, _updateChangedFlags, _updateChangedFlags2);
        return Unit.INSTANCE;
    }
}
