package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.ralvonia.tv.HomeUiState;
import com.ralvonia.tv.data.home.HomeMetaItem;

import java.util.List;

/**
 * Restart lambda for OpenCardUi.TvGridScreen. The nineteen captured values are passed by position,
 * so field order must track that function's parameter list. A reordering that keeps the types
 * compatible would still compile and swap arguments silently.
 */
public final class HomeContentLambda implements V4.e_2 {

    public final HomeUiState uiState;

    public final V4.e_2 onItemAction;

    public final V4.c_2 onItemFocused;

    public final V4.c_2 onItemClick;

    public final n0.x_2 focusRequester;

    public final V4.a_2 onBack;

    public final boolean isRefreshing;

    public final boolean isSidebarOpen;

    public final ContextActionLambda contextAction;

    public final V4.e_2 onContextAction;

    public final V4.c_2 onContextDismiss;

    public final HomeMetaItem focusedItem;

    public final boolean showDetails;

    public final V4.c_2 onFilterChange;

    public final V4.c_2 onSortChange;

    public final List rows;

    public final V4.e_2 onRowAction;

    public final boolean isCompact;

    public final int columns;

    public final int changed;

    public final int changed1;

    public final int defaults;

    public HomeContentLambda(HomeUiState uiState, V4.e_2 onItemAction, V4.c_2 onItemFocused, V4.c_2 onItemClick,
            n0.x_2 focusRequester, V4.a_2 onBack, boolean isRefreshing, boolean isSidebarOpen,
            ContextActionLambda contextAction, V4.e_2 onContextAction, V4.c_2 onContextDismiss,
            HomeMetaItem focusedItem, boolean showDetails, V4.c_2 onFilterChange, V4.c_2 onSortChange, List rows,
            V4.e_2 onRowAction, boolean isCompact, int columns, int changed, int changed1, int defaults) {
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
        // The parameters span two changed masks. The force bit lives only in the first mask, so
        // only changed is OR'd with 1; changed1 goes through updateChangedFlags without it.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        // defaults is passed untouched; it marks which parameters take their default values.
        OpenCardUi.TvGridScreen(this.uiState, this.onItemAction, this.onItemFocused, this.onItemClick,
                this.focusRequester, this.onBack, this.isRefreshing, this.isSidebarOpen, this.contextAction,
                this.onContextAction, this.onContextDismiss, this.focusedItem, this.showDetails, this.onFilterChange,
                this.onSortChange, this.rows, this.onRowAction, this.isCompact, this.columns, composer,
                updateChangedFlags, updateChangedFlags1, this.defaults);
        return I4.B_2.a;
    }
}
