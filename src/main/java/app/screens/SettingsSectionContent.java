package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class SettingsSectionContent implements V4.e_2 {
    public final V4.e_2 content;
    public final int _changed;
    public final int _changed$1;
    public final int index;
    public final int itemCount;
    public final boolean enabled;
    public final boolean checked;
    public final boolean selected;
    public final n0.x_2 colors;
    public final n0.x_2 shape;
    public final D.J_2 contentPadding;
    public final int count;
    public final V4.a_2 onClick;
    public final V4.a_2 onLongClick;
    public final V4.a_2 onDismiss;
    public final boolean visible;

    public SettingsSectionContent(int index, int itemCount, boolean enabled, boolean checked, boolean selected, n0.x_2 colors, n0.x_2 shape, D.J_2 contentPadding, int count, V4.a_2 onClick, V4.a_2 onLongClick, V4.a_2 onDismiss, boolean visible, V4.e_2 content, int changed, int changed1) {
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
        MoreEpisodesScreenKt.SeasonPillRow(this.index, this.itemCount, this.enabled, this.checked, this.selected, this.colors, this.shape, this.contentPadding, this.count, this.onClick, this.onLongClick, this.onDismiss, this.visible, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this._changed | 1), RecomposeScopeImplKt.updateChangedFlags(this._changed$1));
        return I4.B_2.a;
    }
}
