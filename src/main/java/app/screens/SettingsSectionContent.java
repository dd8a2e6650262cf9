/*
 * Restart lambda that captures the arguments of one MoreEpisodesScreenKt.SeasonPillRow call. It
 * repeats that call with the Composer supplied on recomposition, without altering any captured
 * value.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SettingsSectionContent implements Function2 {
    /**
     * Declared first among the fields, but it is the fourteenth constructor parameter and the last
     * non-mask argument passed to SeasonPillRow.
     */
    public final Function2 content;
    public final int _changed;
    public final int _changed$1;
    public final int index;
    public final int itemCount;
    public final boolean enabled;
    public final boolean checked;
    public final boolean selected;
    public final FocusRequester colors;
    public final FocusRequester shape;
    public final LazyListState contentPadding;
    public final int count;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final Function0 onDismiss;
    public final boolean visible;

    /**
     * Arguments are positional: the two FocusRequesters go into colors and shape and the
     * LazyListState into contentPadding, in the order SeasonPillRow receives them.
     */
    public SettingsSectionContent(int index, int itemCount, boolean enabled, boolean checked, boolean selected, FocusRequester colors, FocusRequester shape, LazyListState contentPadding, int count, Function0 onClick, Function0 onLongClick, Function0 onDismiss, boolean visible, Function2 content, int changed, int changed1) {
        this.index = index;
        this.itemCount = itemCount;
        this.enabled = enabled;
        this.checked = checked;
        this.selected = selected;
        this.colors = colors;
        this.shape = shape;
        this.contentPadding = contentPadding;
        this.count = count;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onDismiss = onDismiss;
        this.visible = visible;
        this.content = content;
        this._changed = changed;
        this._changed$1 = changed1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The first mask has bit 0 set to force recomposition; both masks pass through
        // updateChangedFlags.
        MoreEpisodesScreenKt.SeasonPillRow(this.index, this.itemCount, this.enabled, this.checked, this.selected, this.colors, this.shape, this.contentPadding, this.count, this.onClick, this.onLongClick, this.onDismiss, this.visible, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this._changed | 1), RecomposeScopeImplKt.updateChangedFlags(this._changed$1));
        return Unit.INSTANCE;
    }
}
