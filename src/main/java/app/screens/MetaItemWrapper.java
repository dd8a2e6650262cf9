/*
 * Replays an OpenCardUi.heroSection call for one HomeMetaItem, with its selected, watched and
 * highlighted flags, in the Composer passed to invoke. It implements Function2 directly and
 * carries only a changed-flag word, with no default flags.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.ralvonia.tv.data.home.HomeMetaItem;

public final class MetaItemWrapper implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final HomeMetaItem item;
    public final boolean selected;
    public final boolean watched;
    public final boolean highlighted;
    public final int changedBits;

    public MetaItemWrapper(HomeMetaItem item, boolean selected, boolean watched, boolean highlighted, int changedBits) {
        this.item = item;
        this.selected = selected;
        this.watched = watched;
        this.highlighted = highlighted;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        // The second argument is unboxed and discarded. A non-Integer throws ClassCastException
        // and null throws NullPointerException.
        Composer composer = (Composer) composerValue;
        ((Integer) changedValue).intValue();
        int flags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
        OpenCardUi.heroSection(item, selected, watched, highlighted, composer, flags);
        return kotlin.Unit.INSTANCE;
    }
}
