/*
 * Restart lambda for OpenCardUi.TvGridScreen. It stores the 19 arguments of one call, two
 * changed-flag words and a default mask, and when invoked with a Composer it calls that screen
 * again with them.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.ralvonia.tv.HomeUiState;
import com.ralvonia.tv.data.home.HomeMetaItem;

import java.util.List;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HomeContentLambda implements Function2 {

    public final HomeUiState uiState;

    public final Function2 onItemAction;

    public final Function1 onItemFocused;

    public final Function1 onItemClick;

    public final FocusRequester focusRequester;

    public final Function0 onBack;

    public final boolean isRefreshing;

    public final boolean isSidebarOpen;

    /**
     * The one parameter with a concrete lambda type instead of a generic function interface; it is
     * passed on unchanged.
     */
    public final ContextActionLambda contextAction;

    public final Function2 onContextAction;

    public final Function1 onContextDismiss;

    public final HomeMetaItem focusedItem;

    public final boolean showDetails;

    public final Function1 onFilterChange;

    public final Function1 onSortChange;

    /**
     * The row list reference is stored, not copied, so later changes made through that same list
     * object are seen by the restart.
     */
    public final List rows;

    public final Function2 onRowAction;

    public final boolean isCompact;

    /**
     * Passed on as-is, with no range check here.
     */
    public final int columns;

    /**
     * With ten parameters per flag word, 19 parameters need two words: this one covers the first
     * ten, and changed1 covers the remaining nine.
     */
    public final int changed;

    public final int changed1;

    /**
     * Marks which parameters used defaults in the first call; it is replayed unchanged so the same
     * defaults apply again.
     */
    public final int defaults;

    public HomeContentLambda(HomeUiState uiState, Function2 onItemAction, Function1 onItemFocused, Function1 onItemClick,
            FocusRequester focusRequester, Function0 onBack, boolean isRefreshing, boolean isSidebarOpen,
            ContextActionLambda contextAction, Function2 onContextAction, Function1 onContextDismiss,
            HomeMetaItem focusedItem, boolean showDetails, Function1 onFilterChange, Function1 onSortChange, List rows,
            Function2 onRowAction, boolean isCompact, int columns, int changed, int changed1, int defaults) {
        this.uiState = uiState;
        this.onItemAction = onItemAction;
        this.onItemFocused = onItemFocused;
        this.onItemClick = onItemClick;
        this.focusRequester = focusRequester;
        this.onBack = onBack;
        this.isRefreshing = isRefreshing;
        this.isSidebarOpen = isSidebarOpen;
        this.contextAction = contextAction;
        this.onContextAction = onContextAction;
        this.onContextDismiss = onContextDismiss;
        this.focusedItem = focusedItem;
        this.showDetails = showDetails;
        this.onFilterChange = onFilterChange;
        this.onSortChange = onSortChange;
        this.rows = rows;
        this.onRowAction = onRowAction;
        this.isCompact = isCompact;
        this.columns = columns;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        // Only the first word gets the force bit OR-ed in, because that bit exists only in the
        // first flag word.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        // The argument order must match the constructor's order; several neighbours share a type,
        // such as the Function1 callbacks, so a swap would still compile.
        OpenCardUi.TvGridScreen(this.uiState, this.onItemAction, this.onItemFocused, this.onItemClick,
                this.focusRequester, this.onBack, this.isRefreshing, this.isSidebarOpen, this.contextAction,
                this.onContextAction, this.onContextDismiss, this.focusedItem, this.showDetails, this.onFilterChange,
                this.onSortChange, this.rows, this.onRowAction, this.isCompact, this.columns, composer,
                updateChangedFlags, updateChangedFlags1, this.defaults);
        return Unit.INSTANCE;
    }
}
