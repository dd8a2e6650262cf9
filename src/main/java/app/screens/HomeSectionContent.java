/*
 * Restart lambda for a home grid row. It captures every argument of one OpenCardUi.TVGridRow call
 * and replays that call with the Composer that Compose passes in when the scope recomposes. Fields
 * are fixed at construction, so a replay always uses the values held by the call that built this
 * object.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.State;

import com.ralvonia.tv.HomeSection;
import androidx.compose.foundation.layout.PaddingValues;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HomeSectionContent implements Function2 {
    public final HomeSection section;
    public final int index;
    public final State items;
    public final State isLoading;
    public final State hasMore;
    public final State error;
    public final State refreshing;
    public final boolean showHeader;
    public final int focusIndex;
    public final NetworkDispatcher onItemClick;
    public final PaddingValues scrollState;
    public final State focused;
    public final State isTv;
    public final State lastFocused;
    public final boolean isFirst;
    public final String title;
    public final boolean showAll;
    public final boolean compact;
    public final HomeSectionHandler handler;
    public final int _changed;
    public final int _changed$1;

    /**
     * Arguments are positional and match TVGridRow's order; the two trailing ints are the caller's
     * changed masks and are stored as given.
     */
    public HomeSectionContent(HomeSection section, int index, State items, State isLoading, State hasMore, State error, State refreshing, boolean showHeader, int focusIndex, NetworkDispatcher onItemClick, PaddingValues scrollState, State focused, State isTv, State lastFocused, boolean isFirst, String title, boolean showAll, boolean compact, HomeSectionHandler handler, int changed, int changed1) {
        this.section = section;
        this.index = index;
        this.items = items;
        this.isLoading = isLoading;
        this.hasMore = hasMore;
        this.error = error;
        this.refreshing = refreshing;
        this.showHeader = showHeader;
        this.focusIndex = focusIndex;
        this.onItemClick = onItemClick;
        this.scrollState = scrollState;
        this.focused = focused;
        this.isTv = isTv;
        this.lastFocused = lastFocused;
        this.isFirst = isFirst;
        this.title = title;
        this.showAll = showAll;
        this.compact = compact;
        this.handler = handler;
        this._changed = changed;
        this._changed$1 = changed1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is set on the first mask only, which asks TVGridRow to recompose instead of
        // skipping. updateChangedFlags then adjusts both masks before they are passed to the
        // restarted call.
        OpenCardUi.TVGridRow(this.section, this.index, this.items, this.isLoading, this.hasMore, this.error, this.refreshing, this.showHeader, this.focusIndex, this.onItemClick, this.scrollState, this.focused, this.isTv, this.lastFocused, this.isFirst, this.title, this.showAll, this.compact, this.handler, composer, RecomposeScopeImplKt.updateChangedFlags(this._changed | 1), RecomposeScopeImplKt.updateChangedFlags(this._changed$1));
        return Unit.INSTANCE;
    }
}
